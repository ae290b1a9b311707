/*
 * Builds the pen-settings dialog in code: a row of colour swatches, a width label and a seek bar.
 * Both controls write straight into the dialog's private Paint, and markColor fades every swatch
 * but the current colour. Pressing the positive button hands that same Paint to the listener;
 * cancelling drops the edits. setPaint and the listener must be set before the dialog is created,
 * because onCreateDialog reads the paint once to place the swatch highlight and the slider.
 */
package net.syvavia.automationapp.view.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import net.syvavia.automationapp.utility.Utilities;

/**
 * Lets the user pick the pen's colour and width. The paint given with setPaint is copied, and on
 * confirmation the copy with the new colour and width goes to onRefreshPaint.
 */
public class DrawAttribsDialog extends DialogFragment {

    public interface OnCustomViewDialogListener {
        void onRefreshPaint(Paint paint);
    }

    /**
     * Every entry is fully opaque, which is why markColor forces the alpha bits of the paint
     * colour before comparing.
     */
    private static final int[] COLORS = {Color.BLACK, Color.DKGRAY, Color.RED, Color.BLUE, Color.GREEN, Color.YELLOW, Color.MAGENTA};
    /**
     * The slider covers widths 1 to MAX_WIDTH, so its progress is the width minus one.
     */
    private static final int MAX_WIDTH = 50;

    /**
     * A default Paint lets the dialog open even if setPaint is never called; it then starts at
     * stroke width 0, shown as 1.
     */
    private Paint paint = new Paint();
    private OnCustomViewDialogListener listener;
    /**
     * Filled only in onCreateDialog, so markColor must not run before the swatch loop has
     * finished.
     */
    private View[] swatches;

    public static DrawAttribsDialog newInstance() {
        return new DrawAttribsDialog();
    }

    public void setPaint(Paint paint) {
        this.paint = new Paint(paint);
    }

    public void setOnCustomViewDialogListener(OnCustomViewDialogListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // 16 dp in pixels, e.g. 32 at density 2; swatch height is twice this and the side margins
        // a quarter of it.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(getActivity());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(pad, pad, pad, pad);

        // One swatch per colour; all but the chosen one are shown faded.
        LinearLayout colors = new LinearLayout(getActivity());
        swatches = new View[COLORS.length];
        for (int i = 0; i < COLORS.length; i++) {
            final int color = COLORS[i];
            swatches[i] = new View(getActivity());
            swatches[i].setBackgroundColor(color);
            // Zero width with weight 1 splits the row evenly among the seven swatches.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, pad * 2, 1);
            params.setMargins(pad / 4, 0, pad / 4, 0);
            swatches[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    paint.setColor(color);
                    markColor();
                }
            });
            colors.addView(swatches[i], params);
        }
        content.addView(colors);
        // Runs after the loop so every swatch exists; a colour matching no swatch leaves all of
        // them faded.
        markColor();

        final TextView widthText = new TextView(getActivity());
        widthText.setPadding(0, pad, 0, 0);
        content.addView(widthText);
        SeekBar width = new SeekBar(getActivity());
        // Progress 0 to 49 maps to widths 1 to 50.
        width.setMax(MAX_WIDTH - 1);
        // Clamps the current width into 1..50 before shifting it, e.g. 0 gives progress 0, 12.7
        // gives 11 and 80 gives 49.
        width.setProgress(Math.max(1, Math.min(MAX_WIDTH, (int) paint.getStrokeWidth())) - 1);
        widthText.setText(Utilities.numbersToPersian("ضخامت قلم: " + (width.getProgress() + 1)));
        width.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Fires for code-driven changes too, not just drags, and always writes a width of
                // at least 1.
                paint.setStrokeWidth(progress + 1);
                widthText.setText(Utilities.numbersToPersian("ضخامت قلم: " + (progress + 1)));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        content.addView(width);

        return new AlertDialog.Builder(getActivity())
                .setTitle("تنظیمات قلم")
                .setView(content)
                .setPositiveButton("تایید", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With no listener the chosen colour and width are discarded.
                        if (listener != null)
                            listener.onRefreshPaint(paint);
                    }
                })
                .setNegativeButton("انصراف", null)
                .create();
    }

    private void markColor() {
        // OR-ing 0xFF000000 makes a half-transparent red such as 0x80FF0000 still match the opaque
        // RED swatch.
        for (int i = 0; i < COLORS.length; i++)
            swatches[i].setAlpha(COLORS[i] == (paint.getColor() | 0xFF000000) ? 1f : 0.4f);
    }
}
