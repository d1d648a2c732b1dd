// Stand-in for the dictionary library (not available here): makes each word of a TextView
// clickable and hands the tapped word to the listener.
package com.ocoder.dictionarylibrary;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CustomSpanWordUtils {
    private static final Pattern WORD = Pattern.compile("[A-Za-z]+(['-][A-Za-z]+)*");

    public static void init(TextView textView, final TranslateWordListenner listener) {
        CharSequence text = textView.getText();
        SpannableString spannable = new SpannableString(text);
        Matcher matcher = WORD.matcher(text);
        while (matcher.find()) {
            final String word = matcher.group();
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    listener.translateWord(word);
                }
            }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannable);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
