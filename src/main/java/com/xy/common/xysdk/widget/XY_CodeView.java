/*
 * Builds six single-digit EditTexts in the constructor and links them with per-box text and key
 * listeners that move focus forward on input and back on delete. The boxes are the view's only
 * children, so a child index equals a box index, which getCodeText, clearCode and setFocus rely
 * on. The finish listener fires from the last box's text watcher once all six hold a digit.
 */
package com.xy.common.xysdk.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.xy.common.xysdk.ui.BaseControlActivity;
import com.xy.common.xysdk.util.DensityUtils;

/**
 * 验证码输入框: six one-digit EditTexts in a row. Typing moves to the next box, delete on an empty
 * box goes back, and a full row is reported to the CodeFinishListener.
 */
public class XY_CodeView extends LinearLayout {
    private static final int CODE_LENGTH = 6;
    /**
     * Null until setOnCodeFinishListener is called; a code completed before then is not reported.
     */
    private CodeFinishListener codeFinishListener;

    public interface CodeFinishListener {
        void onCodeFinish(String code);
    }

    public XY_CodeView(Context context) {
        this(context, null);
    }

    public XY_CodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Each box is BaseControlActivity.cvEditWidth dp wide, which the screen sets in onCreate.
        int boxWidth = DensityUtils.dip2px(context, (int) BaseControlActivity.cvEditWidth);
        for (int i = 0; i < CODE_LENGTH; i++) {
            final int index = i;
            final EditText editText = new EditText(context);
            editText.setGravity(Gravity.CENTER);
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            // One character per box means six filled boxes give exactly six characters, which the
            // full-length check relies on.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Clearing a box, by delete or setText(""), also arrives here and must not
                    // move focus.
                    if (s.length() == 0) {
                        return;
                    }
                    // Boxes 0 to 4 only advance; only box 5 reports, and only when every box holds
                    // a digit, so filling box 5 while box 2 is empty gives 5 characters and no
                    // report.
                    if (index < CODE_LENGTH - 1) {
                        setFocus(index + 1);
                    } else if (codeFinishListener != null && getCodeText().length() == CODE_LENGTH) {
                        codeFinishListener.onCodeFinish(getCodeText());
                    }
                }
            });
            editText.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Acts only on key down, so one press is handled once, and only in an already
                    // empty box; a filled box erases its own digit normally.
                    if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                            && editText.getText().length() == 0 && index > 0) {
                        EditText previous = (EditText) getChildAt(index - 1);
                        // Clearing the previous box too makes one delete press on an empty box
                        // remove the digit before it.
                        previous.setText("");
                        setFocus(index - 1);
                        // Returning true consumes the key so the EditText does not handle it as
                        // well.
                        return true;
                    }
                    return false;
                }
            });
            LayoutParams params = new LayoutParams(boxWidth, LayoutParams.WRAP_CONTENT);
            addView(editText, params);
        }
    }

    public void setOnCodeFinishListener(CodeFinishListener codeFinishListener) {
        this.codeFinishListener = codeFinishListener;
    }

    public String getCodeText() {
        StringBuilder code = new StringBuilder();
        // Empty boxes add nothing, so the result can be shorter than six with no mark of where the
        // gap is.
        for (int i = 0; i < getChildCount(); i++) {
            code.append(((EditText) getChildAt(i)).getText().toString());
        }
        return code.toString();
    }

    public void clearCode() {
        // Only the text is cleared; focus stays where it was.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            ((EditText) getChildAt(i)).setText("");
        }
    }

    /**
     * Puts the cursor in box index and opens the keyboard there.
     */
    public void setFocus(int index) {
        // index must be 0 to 5; otherwise getChildAt returns null and the next line throws.
        EditText editText = (EditText) getChildAt(index);
        editText.requestFocus();
        // The cursor goes after any digit already in the box.
        editText.setSelection(editText.getText().length());
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    /**
     * Closes the keyboard and takes the cursor out of the boxes.
     */
    public void finishInput() {
        hideSoftInput();
        View focused = findFocus();
        if (focused != null) {
            focused.clearFocus();
        }
    }
}
