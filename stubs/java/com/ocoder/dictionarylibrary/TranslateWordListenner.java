// Stand-in for the dictionary library (not available here): who receives a looked-up word.
package com.ocoder.dictionarylibrary;

public interface TranslateWordListenner {
    void translateWord(String word);
}
