/*
 * Alert dialog with an optional title, message, image, checkbox, prompt field and up to two
 * buttons, put together by the nested Builder. Every instance records itself in a static list
 * while attached to a window, so CloseAllCustomDialog can dismiss all that are showing, for
 * example before a screen change. Builder keeps settings in fields until create, which inflates a
 * day or night layout, hides each part whose setting is absent, and then runs an optional Prepare
 * hook on the finished view tree. Button listeners get the dialog and a button constant and must
 * dismiss it themselves.
 */
package com.oblefen.fastbrowser.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblefen.fastbrowser.commonlibrary.base.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义的AlertDialog
 */
public class CustomAlertDialog extends Dialog {
    /**
     * Static registry of dialogs that are attached right now; an entry lives from
     * onAttachedToWindow to onDetachedFromWindow.
     */
    private static List<CustomAlertDialog> mListDialog = new ArrayList<CustomAlertDialog>();

    public CustomAlertDialog(Context context, int theme) {
        super(context, theme);
    }

    public CustomAlertDialog(Context context) {
        super(context);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Adding on attach rather than on construction means a dialog that was built but never
        // shown is never listed.
        mListDialog.add(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removal on detach keeps the static list from holding dialogs whose windows are gone.
        mListDialog.remove(this);
    }

    /**
     * Dismisses only entries that are showing at the time of the call; dialogs that are attached
     * but hidden stay in the list.
     */
    public static void CloseAllCustomDialog() {
        // iterate over a copy: dismissing detaches the dialog and removes it from the list
        for (CustomAlertDialog dlg : new ArrayList<CustomAlertDialog>(mListDialog)) {
            if (dlg != null && dlg.isShowing()) {
                dlg.dismiss();
            }
        }
    }

    /**
     * Collects settings through chained setters; nothing touches views until create, and each
     * create call builds a new dialog from the current settings.
     */
    public static class Builder {

        private Context context;
        private String title;
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        private OnClickListener positiveButtonClickListener;
        private OnMultiChoiceClickListener positiveMulButtonClickListener;
        private OnClickListener negativeButtonClickListener;
        private OnKeyListener keyListener;
        private CheckBox mCheckBox;
        private String checkBoxText;
        /**
         * Overwritten from Constants.isNightMode at every create, so any earlier value is not
         * used.
         */
        private boolean mIsNightMode = false;
        private Prepare prepare;
        private OnCancelListener cancellistener;


        /**
         * Zero means no image: create then hides iv_content instead of setting a resource.
         */
        private int ivResId = 0;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int message) {
            this.message = (String) context.getText(message);
            return this;
        }

        /**
         * Takes a drawable resource id; passing 0 turns the image off again.
         */
        public Builder setImage(int red) {
            ivResId = red;
            return this;
        }

        /**
         * Set the Dialog title from resource
         */
        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        /**
         * Set the Dialog title from String
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        private boolean showPrompt;

        /**
         * When true, create shows the js_modal_dialog_prompt EditText; the builder keeps no
         * reference to it, so its text has to be read from the layout, for instance by a Prepare
         * hook.
         */
        public Builder setShowPrompt(boolean showPrompt) {
            this.showPrompt = showPrompt;
            return this;
        }

        /**
         * A null or empty text hides both the checkbox and its row in create.
         */
        public Builder setCheckBoxText(String checkBoxText) {
            this.checkBoxText = checkBoxText;
            return this;
        }

        public Builder setPrepare(Prepare prepare) {
            this.prepare = prepare;
            return this;
        }

        public Builder setPositiveButton(int positiveButtonText,
                                         OnClickListener listener) {
            this.positiveButtonText = (String) context
                    .getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText,
                                         OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * This listener also receives the checkbox state at click time. Setting it does not clear
         * a plain positive listener, and create attaches this one second, so it wins. Example:
         * setPositiveButton("OK", a) followed by setPositiveButton("OK", m) makes a click call
         * only m with the isChecked value.
         */
        public Builder setPositiveButton(String positiveButtonText,
                                         OnMultiChoiceClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveMulButtonClickListener = listener;
            return this;
        }

        /**
         * Attached only if non-null; because touches outside are turned off, this fires for cancel
         * paths such as the back key.
         */
        public Builder setCancelListener(OnCancelListener listener) {
            cancellistener = listener;
            return this;
        }

        public Builder setKeyListener(OnKeyListener listener) {
            keyListener = listener;
            return this;
        }

        public Builder setNegativeButton(int negativeButtonText,
                                         OnClickListener listener) {
            this.negativeButtonText = (String) context
                    .getText(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText,
                                         OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }


        /**
         * Creates a fresh dialog on every call. The night layout is chosen from the current mode,
         * and each optional part is shown or hidden from the builder fields. The Prepare hook runs
         * last, after the standard setup.
         */
        public CustomAlertDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            mIsNightMode = Constants.isNightMode();
            final CustomAlertDialog dialog = new CustomAlertDialog(context,
                    R.style.CustomAlertDialog);
            // Touches outside never close this dialog, whatever the builder settings.
            dialog.setCanceledOnTouchOutside(false);
            if (cancellistener != null) {
                dialog.setOnCancelListener(cancellistener);
            }
            if (keyListener != null) {
                dialog.setOnKeyListener(keyListener);
            }
            ViewGroup layout = (ViewGroup) inflater.inflate(
                    mIsNightMode ? R.layout.custom_alert_dialog_night
                            : R.layout.custom_alert_dialog, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Copied into the final local checkBox so the anonymous click listener below can read
            // its state.
            mCheckBox = (CheckBox) layout
                    .findViewById(R.id.suppress_js_modal_dialogs);
            final CheckBox checkBox = mCheckBox;
            // set the confirm button
            if (positiveButtonText != null) {
                ((Button) layout.findViewById(R.id.positiveButton))
                        .setText(positiveButtonText);
                // The click only forwards to the listener with BUTTON_POSITIVE; the dialog stays
                // open unless the listener dismisses it.
                if (positiveButtonClickListener != null) {
                    ((Button) layout.findViewById(R.id.positiveButton))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    positiveButtonClickListener.onClick(dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
                // Reads checkBox.isChecked at click time; when the checkbox row is hidden because
                // no checkbox text was set, this still reports the box's state.
                if (positiveMulButtonClickListener != null) {
                    ((Button) layout.findViewById(R.id.positiveButton))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    positiveMulButtonClickListener.onClick(
                                            dialog,
                                            DialogInterface.BUTTON_POSITIVE,
                                            checkBox.isChecked());
                                }
                            });
                }
            } else {
                // Without positive text the button and the separator between the buttons are both
                // hidden, and the same holds for the negative side below.
                layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
                layout.findViewById(R.id.bottom_btn_sepline).setVisibility(View.GONE);
            }
            // set the cancel button
            if (negativeButtonText != null) {
                ((Button) layout.findViewById(R.id.negativeButton))
                        .setText(negativeButtonText);
                if (negativeButtonClickListener != null) {
                    ((Button) layout.findViewById(R.id.negativeButton))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // As with the positive button, the dialog is not dismissed
                                    // here; the listener decides.
                                    negativeButtonClickListener.onClick(dialog,
                                            DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                }
            } else {
                layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
                layout.findViewById(R.id.bottom_btn_sepline).setVisibility(View.GONE);
            }

            TextView titleTv = ((TextView) layout.findViewById(R.id.title));
            TextView mMessageView = (TextView) layout.findViewById(R.id.message);
            ImageView mContentIv = (ImageView) layout.findViewById(R.id.iv_content);

            // A non-zero id shows the image; zero hides the view so it takes no space.
            if (ivResId != 0) {
                mContentIv.setImageResource(ivResId);
                mContentIv.setVisibility(View.VISIBLE);
            } else {
                mContentIv.setVisibility(View.GONE);
            }

            // set the title
            if (title != null) {
                titleTv.setText(title);
                titleTv.setVisibility(View.VISIBLE);
                layout.findViewById(R.id.title_divider).setVisibility(View.VISIBLE);
            } else {
                // With no title, the content block gets the top background drawable for the
                // current mode, and the message is centred at 19sp.
                titleTv.setVisibility(View.GONE);
                layout.findViewById(R.id.title_divider).setVisibility(View.GONE);
                ((LinearLayout) layout.findViewById(R.id.ly_content)).setBackgroundResource(mIsNightMode ? R.drawable.custom_alert_dialog_top_night : R.drawable.custom_alert_dialog_top);
                mMessageView.setGravity(Gravity.CENTER);
                mMessageView.setTextSize(19);
            }
            EditText jsModalDialogPromptEditText = (EditText) layout
                    .findViewById(R.id.js_modal_dialog_prompt);
            // The prompt field is visible only when setShowPrompt(true) was called; the default
            // false hides it.
            if (showPrompt) {
                jsModalDialogPromptEditText.setVisibility(View.VISIBLE);
            } else {
                jsModalDialogPromptEditText.setVisibility(View.GONE);
            }
            LinearLayout checkBoxLy = (LinearLayout) layout.findViewById(R.id.ly_checkbox);
            // TextUtils.isEmpty treats null and "" alike, so leaving the text unset and passing ""
            // both hide the checkbox.
            if (TextUtils.isEmpty(checkBoxText)) {
                checkBoxLy.setVisibility(View.GONE);
                mCheckBox.setVisibility(View.GONE);
            } else {
                checkBoxLy.setVisibility(View.VISIBLE);
                mCheckBox.setVisibility(View.VISIBLE);
            }
            mCheckBox.setText(checkBoxText);
            // set the content message
            if (!TextUtils.isEmpty(message)) {
                // An unset or empty message hides the whole scroll view, not just the text.
                layout.findViewById(R.id.js_modal_dialog_scroll_view)
                        .setVisibility(View.VISIBLE);
                mMessageView.setVisibility(View.VISIBLE);
                mMessageView.setText(message);
            } else {
                layout.findViewById(R.id.js_modal_dialog_scroll_view)
                        .setVisibility(View.GONE);
                mMessageView.setVisibility(View.GONE);
            }
            // The hook runs after all visibility and text choices, so anything it changes in the
            // layout overrides the builder's settings.
            if (prepare != null) {
                prepare.onPrepare(layout);
            }
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * Hook for changing the inflated layout before it is set as the dialog's content.
         */
        public interface Prepare {
            void onPrepare(ViewGroup layout);
        }
    }
}
