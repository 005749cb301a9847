// Stand-in for the PasswordInputEdt library (lsp.com.lib): a digit input drawn as six boxes; when the
// last digit is in it reports the code to its listener.
package lsp.com.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class PasswordInputEdt extends EditText {

    private static final int COUNT = 6;
    private final Paint box = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint digit = new Paint(Paint.ANTI_ALIAS_FLAG);
    private onInputOverListener listener;

    public interface onInputOverListener {
        void onInputOver(String str);
    }

    public PasswordInputEdt(Context context, AttributeSet attrs) {
        super(context, attrs);
        float d = getResources().getDisplayMetrics().density;
        setBackground(null);
        setCursorVisible(false);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(COUNT)});
        box.setStyle(Paint.Style.STROKE);
        box.setStrokeWidth(d);
        box.setColor(0xFF999999);
        digit.setColor(0xFF333333);
        digit.setTextSize(20 * d);
        digit.setTextAlign(Paint.Align.CENTER);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == COUNT && listener != null) listener.onInputOver(s.toString());
            }
        });
    }

    public void setOnInputOverListener(onInputOverListener listener) {
        this.listener = listener;
    }

    // boxes and digits instead of the plain text
    @Override
    protected void onDraw(Canvas canvas) {
        float w = (float) getWidth() / COUNT;
        float gap = w / 8;
        String text = getText().toString();
        for (int i = 0; i < COUNT; i++) {
            canvas.drawRect(i * w + gap, gap, (i + 1) * w - gap, getHeight() - gap, box);
            if (i < text.length()) {
                float y = getHeight() / 2f - (digit.descent() + digit.ascent()) / 2;
                canvas.drawText(text.substring(i, i + 1), i * w + w / 2, y, digit);
            }
        }
    }
}
