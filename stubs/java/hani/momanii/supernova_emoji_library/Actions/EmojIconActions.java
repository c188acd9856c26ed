/*
 * Stand-in for hani.momanii.supernova_emoji_library.Actions.EmojIconActions from the
 * SuperNova-Emoji library, which Maven Central does not serve. It does what the app calls it for:
 * after ShowEmojIcon(), a tap on the emoji button swaps the soft keyboard for a popup grid of
 * emoji at the bottom of the root view (a tapped emoji is typed into the text field at the
 * cursor) and a second tap brings the keyboard back; the button shows the keyboard icon while the
 * popup is open and the smiley icon otherwise (setIconsIds). The KeyboardListener hears the soft
 * keyboard open and close, judged from the root view's visible height.
 */
package hani.momanii.supernova_emoji_library.Actions;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

public class EmojIconActions {

    public interface KeyboardListener {
        void onKeyboardOpen();
        void onKeyboardClose();
    }

    /** Code points of the emoji offered in the popup. */
    private static final int[] EMOJI = {
        0x1F600, 0x1F601, 0x1F602, 0x1F603, 0x1F604, 0x1F605, 0x1F606, 0x1F609, 0x1F60A, 0x1F60B,
        0x1F60D, 0x1F618, 0x1F60E, 0x1F610, 0x1F612, 0x1F614, 0x1F622, 0x1F62D, 0x1F620, 0x1F621,
        0x1F631, 0x1F633, 0x1F634, 0x1F637, 0x1F642, 0x1F643, 0x1F914, 0x1F44D, 0x1F44E, 0x1F44F,
        0x1F64F, 0x1F44C, 0x270C, 0x1F4AA, 0x2764, 0x1F494, 0x1F389, 0x1F382, 0x1F381, 0x2B50,
        0x1F31F, 0x1F525, 0x1F4DA, 0x270F, 0x1F3EB, 0x1F3C6, 0x26BD, 0x1F3C0, 0x2705, 0x274C,
    };

    private final Context context;
    private final View rootView;
    private final EmojiconEditText editText;
    private final ImageView emojiButton;
    private int keyboardIcon;
    private int smileyIcon;
    private KeyboardListener keyboardListener;
    private PopupWindow popup;
    private boolean keyboardOpen;

    public EmojIconActions(Context ctx, View rootView, EmojiconEditText emojiconEditText, ImageView emojiButton) {
        this.context = ctx;
        this.rootView = rootView;
        this.editText = emojiconEditText;
        this.emojiButton = emojiButton;
    }

    public void setIconsIds(int keyboardIcon, int smileyIcon) {
        this.keyboardIcon = keyboardIcon;
        this.smileyIcon = smileyIcon;
        emojiButton.setImageResource(popup != null && popup.isShowing() ? keyboardIcon : smileyIcon);
    }

    public void setKeyboardListener(KeyboardListener listener) {
        this.keyboardListener = listener;
    }

    public void ShowEmojIcon() {
        popup = new PopupWindow(emojiGrid(), ViewGroup.LayoutParams.MATCH_PARENT, dp(250));
        popup.setBackgroundDrawable(new ColorDrawable(0xFFEEEEEE));
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (smileyIcon != 0) emojiButton.setImageResource(smileyIcon);
            }
        });
        emojiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (popup.isShowing()) {
                    popup.dismiss();
                    editText.requestFocus();
                    imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                } else {
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    popup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                    if (keyboardIcon != 0) emojiButton.setImageResource(keyboardIcon);
                }
            }
        });
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                rootView.getWindowVisibleDisplayFrame(visible);
                int hidden = rootView.getRootView().getHeight() - visible.bottom;
                boolean open = hidden > dp(100);
                if (open != keyboardOpen) {
                    keyboardOpen = open;
                    if (keyboardListener != null) {
                        if (open) keyboardListener.onKeyboardOpen();
                        else keyboardListener.onKeyboardClose();
                    }
                }
            }
        });
    }

    private GridView emojiGrid() {
        final String[] emoji = new String[EMOJI.length];
        for (int i = 0; i < EMOJI.length; i++) emoji[i] = new String(Character.toChars(EMOJI[i]));
        GridView grid = new GridView(context);
        grid.setNumColumns(GridView.AUTO_FIT);
        grid.setColumnWidth(dp(44));
        grid.setGravity(Gravity.CENTER);
        grid.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, emoji));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int start = Math.max(editText.getSelectionStart(), 0);
                int end = Math.max(editText.getSelectionEnd(), 0);
                editText.getText().replace(Math.min(start, end), Math.max(start, end), emoji[position]);
            }
        });
        return grid;
    }

    private int dp(int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density);
    }
}
