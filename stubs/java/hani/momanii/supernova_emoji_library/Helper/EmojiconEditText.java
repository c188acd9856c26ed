/*
 * Stand-in for hani.momanii.supernova_emoji_library.Helper.EmojiconEditText from the
 * SuperNova-Emoji library, which Maven Central does not serve. The app uses it as a text field in
 * its layouts and hands it to EmojIconActions; emoji are ordinary Unicode text that the system
 * font draws, so a plain EditText is all it needs (no library attributes).
 */
package hani.momanii.supernova_emoji_library.Helper;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

public class EmojiconEditText extends AppCompatEditText {
    public EmojiconEditText(Context context) { super(context); }
    public EmojiconEditText(Context context, AttributeSet attrs) { super(context, attrs); }
    public EmojiconEditText(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }
}
