/*
 * Shows one vocabulary entry from a shared list as a pager page: word, meaning, pronunciation and
 * type, an example, a picture, an audio button, a like toggle and an editable note. The list and
 * index come from set(), or after recreation from the pager fragment's vocs and the saved
 * position. The data source and helper are reused from ListVocabulariesActivity when present and
 * created here otherwise. onCreateView loads the picture from the app's image folder or downloads
 * it there with Ion, then calls setVoc to fill text and wire the audio, note and like handlers,
 * whose changes go straight to the data source.
 */
package com.peltenor.dailyvoc;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;
import com.ocoder.dictionarylibrary.CustomSpanWordUtils;
import com.ocoder.dictionarylibrary.TranslateWordListenner;
import com.peltenor.dailyvoc.adapter.LessonDataSource;
import com.peltenor.dailyvoc.helper.CommonHelper;
import com.peltenor.dailyvoc.helper.TrungstormsixHelper;
import com.peltenor.dailyvoc.model.Voc;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class VocDetailFragment extends Fragment implements
		TranslateWordListenner {
	/**
	 * mTvNote shows the saved note while not editing and mTvClear is visible only while editing;
	 * actionEdit swaps them.
	 */
	private TextView mTvNote, mTvClear;
	private ImageView imgSave;
	private EditText mEdNote;
	private TextView mTvNoteNote;
	private RelativeLayout rlNoteLbWrap;

	/**
	 * Created on the first play tap and reused by later taps until the error listener releases it;
	 * onDestroy releases it too.
	 */
	MediaPlayer mediaPlayer = null;

	ArrayList<Voc> vocs;
	int position;
	TextView sentencesLbl;
	ImageView play;
	View rootView;
	/**
	 * isPlay means a player exists for this page; isPlaying means it is playing now. Completion
	 * clears isPlaying and an error clears isPlay.
	 */
	Boolean isPlay = false;
	Boolean isPlaying = false;
	LessonDataSource datasource;
	/**
	 * True only when onCreateView opened its own LessonDataSource, so onDestroy closes that one
	 * and leaves the activity's shared source open.
	 */
	Boolean isNewdatasource = false;
	TrungstormsixHelper helper;
	int size =1;

	/**
	 * Assigns the list, index and the activity's data source but not the helper, so onCreateView
	 * then creates a helper of its own.
	 */
	public void VocFragment(ArrayList<Voc> vocs, int position ) {

		this.vocs = vocs;
		this.position = position;
		datasource = ListVocabulariesActivity.datasource;

	}
	
	public void VocFragment() {
		
	}

	/**
	 * Call before the view is created; otherwise onCreateView reads the list from the pager
	 * fragment. The list is held by reference, so like and note changes made here appear in the
	 * caller's list.
	 */
	public void set(ArrayList<Voc> vocs, int position) {

		this.vocs = vocs;
		this.position = position;
		datasource = ListVocabulariesActivity.datasource;
		helper = ListVocabulariesActivity.helper;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, Bundle savedInstanceState) {
		// Recreated by the framework, the page takes the words of the pager that shows it.
		if (vocs == null)
			set(((VocPagerFragment) getActivity().getFragmentManager().findFragmentById(R.id.frame_container)).vocs,
					savedInstanceState.getInt("position"));
		// A fresh helper and an opened data source replace the activity's shared ones when those
		// are absent.
		if (helper == null)
			helper = new TrungstormsixHelper(getActivity());

		if (datasource == null) {
			datasource = new LessonDataSource(getActivity());
			datasource.open();
			isNewdatasource = true;
		}
		rootView = inflater.inflate(R.layout.fragment_voc_detail, container,
				false);

		TextView txtBtnLearnVoc = (TextView) rootView
				.findViewById(R.id.learnVoc);
		
		txtBtnLearnVoc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						LearnVocabularyActivity.class);
				// The learning screen receives only the entry's id.
				intent.putExtra("id", vocs.get(position).getId());
				startActivity(intent);
			}
		});

		ImageView imageView = (ImageView) rootView.findViewById(R.id.mainImage);
		mTvNote = (TextView) rootView.findViewById(R.id.tvNote);
		mTvClear = (TextView) rootView.findViewById(R.id.tvClear);
		mTvNoteNote = (TextView) rootView.findViewById(R.id.noteNote);
		imgSave = (ImageView) rootView.findViewById(R.id.imgSave);
		mEdNote = (EditText) rootView.findViewById(R.id.edNote);
		rlNoteLbWrap = (RelativeLayout) rootView
				.findViewById(R.id.noteLbWrap);
		
		
		Bitmap bitmap = null;
		String sdcard_imagesDir = TrungstormsixHelper.getFileDir(getActivity())
				+ "/images/";
		File fr = new File(sdcard_imagesDir);
		if (!fr.exists()) {
			fr.mkdirs();
		}
		// The local name drops a "new/" segment, so a remote path new/cat.jpg is stored as
		// images/cat.jpg while the download still requests new/cat.jpg.
		String imagePath = sdcard_imagesDir
				+ vocs.get(position).getImage().replace("new/", "");
		File imageFile = new File(imagePath);
		// Placeholder shown until a decoded or downloaded picture replaces it.
		imageView.setImageDrawable(getResources().getDrawable(
				R.drawable.ic_loading));

		// load image from local
		if (imageFile.exists()) {
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inPurgeable = true;
				FileInputStream in = new FileInputStream(imageFile);
				bitmap = BitmapFactory.decodeStream(in, null, options);
				in.close();
				// A file that fails to decode is deleted, so the download below runs in this same
				// call and replaces it.
				if (bitmap == null) {
					imageFile.delete();
				} else {
					imageView.setImageBitmap(bitmap);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			catch (OutOfMemoryError e ){
				// Deleting the file on out-of-memory also makes the download below fetch it again.
				imageFile.delete();
				helper.toast("abc");
			}
		}

		// Downloads only when nothing was shown and no file exists; an IOException while reading
		// leaves the file in place, so no download runs and the placeholder stays.
		if (bitmap == null && !imageFile.exists()) {
			Ion.with(getActivity())
					.load("http://api.lesson-media.example/image/picvoc/"
							+ vocs.get(position).getImage())
					.write(new File(imagePath))
					.setCallback(new FutureCallback<File>() {
						@Override
						public void onCompleted(Exception e, File file) {
							// The callback resolves the view and path again from rootView and the
							// current list instead of reusing the outer locals.
							ImageView imageView = (ImageView) rootView
									.findViewById(R.id.mainImage);
							String name = vocs.get(position).getImage()
									.replace("new/", "");
							String sdcard_imagesDir = TrungstormsixHelper
									.getFileDir(getActivity()) + "/images/";
							String imagePath = sdcard_imagesDir + name;
							File imageFile = new File(imagePath);
							// Skips view updates if the fragment was detached during the download,
							// since getResources needs an attached fragment.
							if (isAdded()) {
								// A failed download shows up as a missing file and gets the
								// no-connection icon.
								if (imageFile.exists()) {
									Bitmap bitmap = BitmapFactory
											.decodeFile(imagePath);
									imageView.setImageBitmap(bitmap);
								}else {
									imageView
											.setImageDrawable(getResources()
													.getDrawable(
															R.drawable.ic_no_wifi));
								}
							}
						}
					});
		}

		final Voc voc = vocs.get(position);
		sentencesLbl = (TextView)	rootView.findViewById(R.id.sentencesLbl);
		TextView examples = (TextView) rootView.findViewById(R.id.examples);
		 // A null, empty or whitespace-only example hides both the label and the text.
		 if (voc.getExample() == null || voc.getExample().trim().equals("")) {
			 sentencesLbl.setVisibility(View.GONE);
			 examples.setVisibility(View.GONE);
		 } else {
		    examples.setText(Html.fromHtml(voc.getExample()));
		 }

		setVoc();

		initViewForDictionary(rootView);
		// Makes single words in the example tappable; taps come back through translateWord.
		initSpanClickDictionary(new TextView[]{ examples });
		return rootView;

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Lets a recreated page reload the same index from the pager's list.
		outState.putInt("position", position);
	}

	private void initViewForDictionary(final View rootView) {
		ImageView btGoogleTranslate = (ImageView) rootView
				.findViewById(R.id.btGoogleTranslate);
		btGoogleTranslate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				translateWord(vocs.get(position).getEn());
			}
		});
	}

	private void initSpanClickDictionary(TextView[] textViews) {
		for (TextView textView : textViews) {
			CustomSpanWordUtils.init(textView, this);
		}
	}

	private void setVoc() {
		final Voc voc = vocs.get(position);
		TextView en = (TextView) rootView.findViewById(R.id.voc_en);
		en.setText(Html.fromHtml(voc.getEn()));

		TextView mean = (TextView) rootView.findViewById(R.id.mean);

		mean.setText(Html.fromHtml(CommonHelper.firstUpperCase(vocs
				.get(position).getMean())));

		initSpanClickDictionary(new TextView[]{ en, mean });
		RelativeLayout row1 = (RelativeLayout) rootView.findViewById(R.id.row1);
		// Builds an HTML header; pronunciation /kæt/ and type n give
		// <big><b>/kæt/</b></big><small>(n)</small>. With both missing the row keeps its layout
		// visibility and the play button is not wired.
		String title = "";

		if (voc.getPronunciation() != null)
			title += "<big><b>" + voc.getPronunciation() + "</b></big>";

		if (voc.getType() != null && !voc.getType().trim().equals(""))
			title += "<small>" + "(" + voc.getType() + ")" + "</small> ";

		if (!title.isEmpty()) {
			row1.setVisibility(View.VISIBLE);

			TextView type = (TextView) rootView.findViewById(R.id.type);

			type.setText(Html.fromHtml(title));

			play = (ImageView) rootView.findViewById(R.id.play);

			if (voc.getAudio() != null) {

				play.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(helper.isInternetConnected() == false){
							Toast.makeText(getActivity(), "Please connect to internet to listen!", Toast.LENGTH_LONG).show();
						}else{
						ImageView play = (ImageView) v;
						play.setImageResource(R.drawable.ic_audio_playing);

						// The first tap creates the player and starts streaming; later taps
						// restart it only when it has finished and the device is online. A tap
						// during playback just sets the playing icon again.
						if (isPlay == false) {
							mediaPlayer = new MediaPlayer();
							isPlay = true;
							playMp3("http://api.lesson-media.example/audio/picvoc/"
									+ voc.getAudio());
							isPlaying = true;
						} else if (helper.isInternetConnected()
								&& isPlaying == false) {
							mediaPlayer.start();
							isPlaying = true;
						}
					}
					}
				});
			} else
				play.setVisibility(View.GONE);

		}

		try {
				// The watcher is added only after this setText, so showing the stored note writes
				// nothing to the database.
				mEdNote.setText(voc.getNote());
				// Puts the cursor at the end of the note so typing appends.
				if (voc.getNote() != null && voc.getNote().length() > 0)
					mEdNote.setSelection(voc.getNote().length());

				mTvNote.setText(voc.getNote());
				mEdNote.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {

					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {
						// Every change updates the model and persists the note at once; clearing
						// the field stores an empty string.
						voc.setNote(mEdNote.getText().toString());
						datasource.updateNote((int) voc.getId(), mEdNote
								.getText().toString());
					}
				});

				rlNoteLbWrap.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						actionEdit();
					}
				});
				mTvClear.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mEdNote.getText().clear();
					}
				});

				ImageView imageView = (ImageView) rootView
						.findViewById(R.id.like);
				setImage(imageView, vocs.get(position).getLike());
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Toggles like in the shared list, persists it and redraws the icon.
						vocs.get(position).setLike(
								!vocs.get(position).getLike());
						datasource.updateLike(vocs.get(position).getId(), vocs
								.get(position).getLike());
						setImage((ImageView) v, vocs.get(position).getLike());
					}
				});
			} catch (NullPointerException ne) {
			// A null view or field stops the remaining setup here, so any wiring after the failing
			// step is not done.
			Log.e("nullpoint exception", ne.toString());

		}
		catch(Exception e){

		}

	}

	/**
	 * Draws a 35dp heart, red when liked and a fixed other color otherwise. A liked entry not yet
	 * synced is also sent to the remote sync when online, on page creation as well as on each like
	 * tap.
	 */
	private void setImage(ImageView view, boolean like) {
		IconicsDrawable drawable = new IconicsDrawable(getActivity())
				.sizeDp(35);
		if (like) {
			view.setImageDrawable(drawable.icon(FontAwesome.Icon.faw_heart)
					.color(Color.RED));

			if (vocs.get(position).getIsSync() == false
					&& helper.isInternetConnected())

				TrungstormsixHelper.syncLike(getActivity(), vocs.get(position).getId(), 1,
						datasource);
		} else {
			view.setImageDrawable(drawable.icon(FontAwesome.Icon.faw_heart)
					.color(0xff7383bf));

		}
	}

	/**
	 * When the text ends in a newline it keeps indices 0 to len-3; for length 5 it keeps 0 to 2,
	 * dropping the newline and the character before it.
	 */
	private CharSequence handleP(Spanned spanned) {
		CharSequence source;
		int len = spanned.length();
		if (len >= 1 && spanned.charAt(len - 1) == '\n') {
			source = spanned.subSequence(0, len - 2);
		} else {
			source = spanned;
		}
		return source;
	}

	/**
	 * Expects mediaPlayer to be a new idle player. Preparation runs asynchronously; onPrepared
	 * starts playback, completion resets the icon and isPlaying, and an error releases the player
	 * and clears isPlay so the next tap builds a new one.
	 */
	public void playMp3(String url) {

		try {
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mediaPlayer) {
					try {
						play.setImageResource(R.drawable.ic_audio_off);
						
			
						// Lets the next tap restart the same prepared player.
						isPlaying = false;
					} 

					catch (Exception ne) {
					}
				}
			});

			// set up MediaPlayer
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setDataSource(url);
			mediaPlayer.prepareAsync();
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mediaPlayer.start();
				}
			});
			mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					mediaPlayer.release();
					// the released player can't be restarted; create a new one on the next click
					isPlay = false;
					Log.e("play media", " play media error");
					// Returning false makes the player also call the completion listener, which
					// resets the icon and isPlaying.
					return false;
				}
			});
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		try {
			if (mediaPlayer != null)

				mediaPlayer.release();
			Log.v("stop", "stop voc");
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}

		super.onDestroy();

		// Closes only a source this fragment opened; the shared one belongs to the activity.
		if (isNewdatasource) {
			datasource.close();

		}
	}

	public void hideSoftKeyboard() {
		try {
			// The keyboard is hidden only when a view has focus, because its window token is
			// needed.
			if (getActivity().getCurrentFocus() != null) {
				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(
						getActivity().getCurrentFocus().getWindowToken(), 0);
			}
		} catch (Exception ex) {
		}
	}

	public void showSoftKeyboard(View view) {
		try {
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			view.requestFocus();
			imm.showSoftInput(view, 0);
		} catch (Exception ex) {
		}
	}

	private void actionEdit() {
		final Voc voc = vocs.get(position);
		// Focus on the editor means a note is being edited, so a tap ends editing: keyboard
		// hidden, saved note shown as text and the edit icon restored. Otherwise it switches to
		// edit mode and focuses the editor.
		if (mEdNote.isFocused()) {
			hideSoftKeyboard();
			mTvNote.setText(voc.getNote());
			mTvNote.setVisibility(View.VISIBLE);
			mEdNote.setVisibility(View.GONE);
			mTvNoteNote.setVisibility(View.GONE);
			mTvClear.setVisibility(View.GONE);
			imgSave.setImageResource(R.drawable.ic_writing);
		} else {
			mTvNote.setVisibility(View.GONE);
			mEdNote.setVisibility(View.VISIBLE);
			showSoftKeyboard(mEdNote);
			mTvNoteNote.setVisibility(View.VISIBLE);
			mTvClear.setVisibility(View.VISIBLE);
			mEdNote.requestFocus();

			imgSave.setImageResource(R.drawable.ic_action_done);
		}
	}

	/**
	 * Word taps and the translate button both go to the hosting ListVocabulariesActivity; the cast
	 * requires that host.
	 */
	@Override
	public void translateWord(String word) {
		((ListVocabulariesActivity) getActivity()).translateWord(word);
	}
}
