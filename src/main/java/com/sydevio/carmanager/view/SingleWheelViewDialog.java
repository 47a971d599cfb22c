/*
 * Shows a bottom-anchored dialog with a title, a single scrolling wheel of strings and two
 * buttons. Every setter, whether called directly or through the nested DialogBuilder (which wraps
 * one dialog instance), only stores a field. Nothing reaches the views until createDialog runs.
 * That method inflates the layout, applies the stored values with fallbacks for zero or null,
 * wires the listeners and shows the window, so configuration must come before it. The confirm
 * button reports the wheel's current index and item to OnButtonClickListener, and wheel scrolling
 * is forwarded to OnWheelListener.
 */
package com.sydevio.carmanager.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydevio.carmanager.R;
import com.sydevio.carmanager.utils.DisplayUtil;

import java.util.List;

public class SingleWheelViewDialog extends Dialog {

    private String title;
    /**
     * Confirm-button label; null makes createDialog use its built-in default label, while an empty
     * string is kept as given.
     */
    private String asureText;
    private String cancelText;

    /**
     * Zero means "use the main_text_color resource", so a color value of exactly 0 cannot be
     * chosen.
     */
    private int titleTextColor;

    /**
     * Zero means "use the main_text_size dimension"; any other value goes straight to
     * TextView.setTextSize, which reads it as sp.
     */
    private int titleTextSize;
    /**
     * Shared by both buttons; zero falls back to the normal_text_size dimension.
     */
    private int textSize;

    /**
     * Shared by both buttons; zero falls back to the main_color resource.
     */
    private int textColor;
    /**
     * Wheel settings are passed to WheelView exactly as stored, with no zero fallback, unlike the
     * title and button fields.
     */
    private int wheelTextSize = 20;
    private int wheelTextPaddingLeft = 0;
    private int wheelTextPaddingRight = 0;
    private int wheelTextPaddingTop = 5;
    private int wheelTextPaddingBottom = 5;

    /**
     * Wheel colors start from fixed defaults and are replaced only through their setters;
     * createDialog does not test them for zero.
     */
    private int wheelTextFocusColor = Color.parseColor("#555555");
    private int wheelTextOutsideColor = Color.parseColor("#555555");
    private int wheelDivideLineColor = Color.parseColor("#f4f4f4");

    /**
     * Handed to WheelView as the same list reference, after the other wheel settings have been
     * applied.
     */
    private List<String> items;
    private boolean wheelable = true;
    private OnButtonClickListener clickListener;
    private OnWheelListener wheelListener;
    private TextView dialogCancelTextView;
    private WheelView wheelView;
    /**
     * Index of the initially selected item; it defaults to 0 when never set.
     */
    private int selection;

    private View view;

    private Context context;

    private TextView dialogAsureTextView;
    private TextView dialogTitleTextView;

    /**
     * Zero, including the unset default, is replaced by 4 in createDialog, so a caller cannot
     * request 0.
     */
    private int offset;

    /**
     * Each call inflates a fresh view and re-reads every field, so setter calls made after an
     * earlier call only show up if this runs again.
     */
    public SingleWheelViewDialog createDialog() {
        view = LayoutInflater.from(context).inflate(R.layout.dialog_single_wheelview, null);
        dialogCancelTextView = (TextView) view.findViewById(R.id.dialog_cancel_textview);
        dialogAsureTextView = (TextView) view.findViewById(R.id.dialog_asure_textview);
        dialogTitleTextView = (TextView) view.findViewById(R.id.dialog_title_textview);

        wheelView = (WheelView) view.findViewById(R.id.wheelview);

        dialogTitleTextView.setText(title);
        dialogTitleTextView.setTextColor(titleTextColor == 0 ? context.getResources().getColor
                (R.color.main_text_color) : titleTextColor);
        // getDimension returns pixels, so the value goes through DisplayUtil.px2sp before
        // setTextSize, which expects sp.
        dialogTitleTextView.setTextSize(titleTextSize == 0 ?
                DisplayUtil.px2sp((context.getResources().getDimension(R.dimen
                        .main_text_size)))
                : titleTextSize);

        dialogCancelTextView.setText(cancelText == null ? "取消" : cancelText);
        dialogCancelTextView.setTextSize(textSize == 0 ?
                DisplayUtil.px2sp((context.getResources().getDimension(R.dimen
                        .normal_text_size)))
                : textSize);
        dialogCancelTextView.setTextColor(textColor == 0 ? context.getResources().getColor
                (R.color.main_color) : textColor);

        dialogAsureTextView.setText(asureText == null ? "确定" : asureText);
        dialogAsureTextView.setTextSize(textSize == 0 ?
                DisplayUtil.px2sp((context.getResources().getDimension(R.dimen
                        .normal_text_size)))
                : textSize);
        dialogAsureTextView.setTextColor(textColor == 0 ? context.getResources().getColor
                (R.color.main_color) : textColor);

        // For example, offset 0 sends 4 to the wheel and offset 2 sends 2.
        wheelView.setOffset(offset == 0 ? 4 : offset);
        wheelView.setTextSize(wheelTextSize);
        wheelView.setTextPadding(wheelTextPaddingLeft, wheelTextPaddingTop, wheelTextPaddingRight,
                wheelTextPaddingBottom);
        wheelView.setTextFocusColor(wheelTextFocusColor);
        wheelView.setTextOutsideColor(wheelTextOutsideColor);
        wheelView.setDivideLineColor(wheelDivideLineColor);
        wheelView.setWheelable(wheelable);

        wheelView.setItems(items);
        // The selection is applied after the items are loaded, so the index refers into this list.
        wheelView.setSeletion(selection);

        // Cancel only notifies the listener and never dismisses; a listener that wants the dialog
        // closed must call dismiss itself.
        dialogCancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onCancelClick();
                }
            }
        });

        dialogAsureTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // Index and item are read from the wheel at click time, so they reflect the
                    // latest scroll position.
                    clickListener.onAsureClick(wheelView.getSeletedIndex(), wheelView.getSeletedItem());
                }
            }
        });

        wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                if (wheelListener != null) {
                    // The callback's own arguments are ignored, and the values are re-read from
                    // wheelView instead.
                    wheelListener.onWheel(wheelView.getSeletedIndex(), wheelView.getSeletedItem());
                }
            }
        });

        // Gravity is set on the window before it is shown so the sheet appears at the bottom edge.
        getWindow().setGravity(Gravity.BOTTOM);
        show();
        setContentView(view);
        setCancelable(true);
        // Back and touches outside the content both cancel the dialog, and neither path calls the
        // button listener.
        setCanceledOnTouchOutside(true);
        // The cast requires the context to be an Activity; any other Context throws
        // ClassCastException here, after the dialog is already showing.
        getWindow().setLayout(DisplayUtil.getWindowWidth((Activity) context), LinearLayout
                .LayoutParams.WRAP_CONTENT);

        // Returns the same instance so DialogBuilder.create can hand back the shown dialog.
        return this;
    }

    public void setAsureText(String asureText) {
        this.asureText = asureText;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setSelection(int selection) {
        this.selection = selection;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleTextColor(int titleTextColor) {
        this.titleTextColor = titleTextColor;
    }

    public void setTitleTextSize(int titleTextSize) {
        this.titleTextSize = titleTextSize;
    }

    public void setWheelDivideLineColor(int wheelDivideLineColor) {
        this.wheelDivideLineColor = wheelDivideLineColor;
    }

    public void setWheelTextFocusColor(int wheelTextFocusColor) {
        this.wheelTextFocusColor = wheelTextFocusColor;
    }

    public void setWheelTextOutsideColor(int wheelTextOutsideColor) {
        this.wheelTextOutsideColor = wheelTextOutsideColor;
    }

    /**
     * The parameter order is left, top, right, bottom, which differs from the order
     * WheelView.setTextPadding receives at the call in createDialog.
     */
    public void setWheelTextPadding(int wheelTextPaddingLeft, int wheelTextPaddingTop, int wheelTextPaddingRight, int
            wheelTextPaddingBottom) {
        this.wheelTextPaddingLeft = wheelTextPaddingLeft;
        this.wheelTextPaddingTop = wheelTextPaddingTop;
        this.wheelTextPaddingRight = wheelTextPaddingRight;
        this.wheelTextPaddingBottom = wheelTextPaddingBottom;
    }

    public void setWheelTextSize(int wheelTextSize) {
        this.wheelTextSize = wheelTextSize;
    }

    public void setWheelable(boolean wheelable) {
        this.wheelable = wheelable;
    }

    public void setOnButtonClickListener(OnButtonClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setOnWheelListener(OnWheelListener wheelListener) {
        this.wheelListener = wheelListener;
    }

    /**
     * Receives button clicks; a null listener makes both buttons do nothing.
     */
    public interface OnButtonClickListener {
        void onAsureClick(int selectedIndex, String selectedItem);

        void onCancelClick();
    }

    public interface OnWheelListener {
        void onWheel(int selectedIndex, String selectedItem);
    }

    /**
     * Creates its dialog in the constructor with the default style, forwards each setter and
     * returns itself for chaining; every call configures that same dialog instance.
     */
    public static class DialogBuilder {

        SingleWheelViewDialog dialog;

        public DialogBuilder(Context context) {
            dialog = new SingleWheelViewDialog(context);
        }

        public DialogBuilder setAsureText(String asureText) {
            dialog.setAsureText(asureText);
            return this;
        }

        public DialogBuilder setCancelText(String cancelText) {
            dialog.setCancelText(cancelText);
            return this;
        }

        public DialogBuilder setItems(List<String> items) {
            dialog.setItems(items);
            return this;
        }

        public DialogBuilder setOffset(int offset) {
            dialog.setOffset(offset);
            return this;
        }

        public DialogBuilder setSelection(int selection) {
            dialog.setSelection(selection);
            return this;
        }

        public DialogBuilder setTextColor(int textColor) {
            dialog.setTextColor(textColor);
            return this;
        }

        public DialogBuilder setTextSize(int textSize) {
            dialog.setTextSize(textSize);
            return this;
        }

        public DialogBuilder setTitle(String title) {
            dialog.setTitle(title);
            return this;
        }

        public DialogBuilder setTitleTextColor(int titleTextColor) {
            dialog.setTitleTextColor(titleTextColor);
            return this;
        }

        public DialogBuilder setTitleTextSize(int titleTextSize) {
            dialog.setTitleTextSize(titleTextSize);
            return this;
        }

        public DialogBuilder setWheelDivideLineColor(int wheelDivideLineColor) {
            dialog.setWheelDivideLineColor(wheelDivideLineColor);
            return this;
        }

        public DialogBuilder setWheelTextFocusColor(int wheelTextFocusColor) {
            dialog.setWheelTextFocusColor(wheelTextFocusColor);
            return this;
        }

        public DialogBuilder setWheelTextOutsideColor(int wheelTextOutsideColor) {
            dialog.setWheelTextOutsideColor(wheelTextOutsideColor);
            return this;
        }

        public DialogBuilder setWheelTextPadding(int wheelTextPaddingLeft, int
                wheelTextPaddingTop, int wheelTextPaddingRight, int wheelTextPaddingBottom) {
            dialog.setWheelTextPadding(wheelTextPaddingLeft, wheelTextPaddingTop,
                    wheelTextPaddingRight, wheelTextPaddingBottom);
            return this;
        }

        public DialogBuilder setWheelTextSize(int wheelTextSize) {
            dialog.setWheelTextSize(wheelTextSize);
            return this;
        }

        public DialogBuilder setWheelable(boolean wheelable) {
            dialog.setWheelable(wheelable);
            return this;
        }

        /**
         * Replaces any earlier listener rather than adding one, because the dialog holds a single
         * field.
         */
        public DialogBuilder addOnButtonClickListener(OnButtonClickListener listener) {
            dialog.setOnButtonClickListener(listener);
            return this;
        }

        public DialogBuilder addOnWheelListener(OnWheelListener listener) {
            dialog.setOnWheelListener(listener);
            return this;
        }

        /**
         * Builds and shows the dialog in one step, since createDialog calls show().
         */
        public SingleWheelViewDialog create() {
            return dialog.createDialog();
        }

    }

    /**
     * Uses the ActionSheetDialogStyle theme and keeps the context for inflation, resource lookups
     * and the window-width query.
     */
    public SingleWheelViewDialog(Context context) {
        super(context, R.style.ActionSheetDialogStyle);
        this.context = context;
    }

    public SingleWheelViewDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

}
