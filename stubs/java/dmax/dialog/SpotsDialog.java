// Stand-in for the SpotsDialog library: a cancelable loading dialog with a ProgressBar and a message.
package dmax.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class SpotsDialog {
    private SpotsDialog() {
    }

    public static final class Builder {
        private Context context;
        private int theme;
        private DialogInterface.OnCancelListener cancelListener;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        public Builder setCancelListener(DialogInterface.OnCancelListener cancelListener) {
            this.cancelListener = cancelListener;
            return this;
        }

        /** The theme is laid over the context, so the dialog keeps its own alert dialog style. */
        public AlertDialog build() {
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, theme));
            Context c = builder.getContext();
            int pad = Math.round(24 * c.getResources().getDisplayMetrics().density);
            LinearLayout row = new LinearLayout(c);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad, pad, pad, pad);
            row.addView(new ProgressBar(c));
            TextView message = new TextView(c);
            // The message is fixed, and this Builder has no setMessage, unlike the library's.
            message.setText("Loading...");
            message.setPadding(pad, 0, 0, 0);
            row.addView(message);
            return builder.setView(row)
                    .setCancelable(true)
                    .setOnCancelListener(cancelListener)
                    .create();
        }
    }
}
