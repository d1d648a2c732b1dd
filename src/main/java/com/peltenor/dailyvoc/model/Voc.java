/*
 * Holds one vocabulary entry as a mutable bean: a numeric id, string fields for the word, meaning,
 * example, word type, pronunciation, image and audio, plus counters and flags for votes, likes and
 * sync state. Each field is read and written through a getter/setter pair. Only setIsSync converts
 * its input. toString returns the word alone, so string conversion of a Voc shows just the English
 * text.
 */
package com.peltenor.dailyvoc.model;

public class Voc {
	private long id;
	private String image, en, example, mean, type, pronunciation,
			audio, updated, note;
	private int vote = 0, is_voted = 0, state = 0, numb_like = 0;
	private boolean is_vote_updated = false, is_sync = false, like = false;

	public Voc() {
		updated = "";
		// updated starts as an empty string rather than null, and note starts with a fixed
		// non-empty default that setNote can replace.
		note = "quinn";
	}

	// image
	public void setImage(String image) {
		this.image = image;
	}

	public String getImage() {
		return this.image;
	}

	// en
	public void setEn(String en) {
		this.en = en;
	}

	public String getEn() {
		return this.en;
	}

	/**
	 * Returns en unchanged, which is null if setEn was never called.
	 */
	public String toString() {
		return this.en;
	}

	// id
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	// voc
	public void setExample(String example) {
		this.example = example;
	}

	public String getExample() {
		return example;
	}

	public void setMean(String mean) {
		this.mean = mean;
	}

	public String getMean() {
		return mean;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public void setPronunciation(String pronunciation) {
		this.pronunciation = pronunciation;
	}

	public String getPronunciation() {
		return pronunciation;
	}

	public void setAudio(String audio) {
		this.audio = audio;
	}

	public String getAudio() {
		return audio;
	}

	// updated
	public void setUpdated(String updated) {
		this.updated = updated;
	}

	public String getUpdated() {
		return this.updated;
	}

	// vote
	public void setVote(int vote) {
		this.vote = vote;
	}

	public int getVote() {
		return this.vote;
	}

	// is_voted
	public void setIs_voted(int is_voted) {
		this.is_voted = is_voted;
	}

	public int getIs_voted() {
		return this.is_voted;
	}

	// state
	public void setState(int state) {
		this.state = state;
	}

	public int getState() {
		return this.state;
	}

	// is_vote_updated
	public void setIs_vote_updated(Boolean voteUpdated) {
		this.is_vote_updated = voteUpdated;
	}

	public boolean getIs_vote_updated() {
		return this.is_vote_updated;
	}

	// like
	public void setLike(boolean like) {
		this.like = like;
	}

	public boolean getLike() {
		return this.like;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getNote() {
		return this.note;
	}

	/**
	 * Maps an integer flag to the boolean: only 1 gives true, while 0, 2 or -1 all give false.
	 */
	public void setIsSync(int sync) {
		if (sync == 1) {
			this.is_sync = true;
		} else {
			this.is_sync = false;
		}
	}

	public boolean getIsSync() {
		return this.is_sync;
	}

	// numb like
	public void setNumbLike(int numb_like) {
		this.numb_like = numb_like;
	}

	public int getNumbLike() {
		return this.numb_like;
	}
}
