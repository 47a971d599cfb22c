/*
 * Builds and shows a dialog anchored to the bottom of the screen, holding three WheelView pickers,
 * a title, a cancel button and a confirm button. Callers store settings in the dialog's fields
 * through its setters, either directly or through the nested DialogBuilder. createDialog then
 * inflates the layout, copies the stored style, text, item and selection fields into the views,
 * wires the click and wheel callbacks, and shows the dialog. Because those fields are read only at
 * that point, their setters must run before createDialog. The refresh methods, setFirstSelection,
 * setSecondSelection, setThirdSelection and the selection getters act on the live wheels, so they
 * need createDialog to have run first.
 */
package com.sydevio.carmanager.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydevio.carmanager.R;
import com.sydevio.carmanager.utils.DisplayUtil;

import java.util.List;

/**
 * Dialog中的三联滑轮选择控件
 */

public class TripleWheelViewDialog extends Dialog {

    /**
     * Root view inflated from dialog_triple_wheelview in createDialog and later installed as the
     * content view. It stays null until then.
     */
    private View view;
    private TextView dialogAsureTextView;
    private TextView dialogCancelTextView;
    private TextView dialogTitleTextView;
    /**
     * The three wheel fields are looked up in createDialog. Every method that touches them
     * directly, such as the refresh and selection methods, throws a NullPointerException if it is
     * called before that.
     */
    private WheelView firstWheelView;
    private WheelView secondWheelView;
    private WheelView thirdWheelView;

    /**
     * A null button label falls back to a fixed default string in createDialog, for both the
     * confirm and the cancel button.
     */
    private String asureText;
    private String cancelText;

    /**
     * Passed to all three wheels. A value of 0 means "use 4", so a caller cannot request 0 itself.
     */
    private int offset;
    /**
     * One color shared by both buttons. A value of 0 selects the main_color resource, so a color
     * whose int value is 0 cannot be chosen.
     */
    private int textColor;
    /**
     * One size shared by both buttons, applied in sp through TextView.setTextSize. A value of 0
     * selects the normal_text_size dimension instead.
     */
    private int textSize;
    private String title;
    private int titleTextColor;
    private int titleTextSize;
    /**
     * Initial positions, applied with setSeletion right after each wheel's items are set. They
     * default to 0, the first item.
     */
    private int firstSelection;
    private int secondSelection;
    private int thirdSelection;

    /**
     * A single text size used by all three wheels. Unlike the button and title sizes, it has no
     * zero-means-default rule.
     */
    private int wheelTextSize = 20;

    /**
     * The padding defaults give no horizontal space and 5 above and below each wheel row. They are
     * applied to all three wheels alike.
     */
    private int wheelTextPaddingLeft = 0;
    private int wheelTextPaddingRight = 0;
    private int wheelTextPaddingTop = 5;
    private int wheelTextPaddingBottom = 5;


    /**
     * The focus and outside colors start out equal, so the focused row looks the same as the
     * others until a caller sets a different focus color.
     */
    private int firstWheelTextFocusColor = Color.parseColor("#555555");
    private int firstWheelTextOutsideColor = Color.parseColor("#555555");
    private int firstWheelDivideLineColor = Color.parseColor("#f4f4f4");

    private int secondWheelTextFocusColor = Color.parseColor("#555555");
    private int secondWheelTextOutsideColor = Color.parseColor("#555555");
    private int secondWheelDivideLineColor = Color.parseColor("#f4f4f4");

    private int thirdWheelTextFocusColor = Color.parseColor("#555555");
    private int thirdWheelTextOutsideColor = Color.parseColor("#555555");
    private int thirdWheelDivideLineColor = Color.parseColor("#f4f4f4");

    /**
     * Scroll flags passed to each wheel's setWheelable. They start as true.
     */
    private boolean firstWheelable = true;
    private boolean secondWheelable = true;
    private boolean thirdWheelable = true;

    /**
     * The lists are kept by reference. Besides feeding the wheels, setFirstSelection,
     * setSecondSelection and setThirdSelection read them to look up the item text they report to
     * their listeners.
     */
    private List<String> firstItems;
    private List<String> secondItems;
    private List<String> thirdItems;

    /**
     * Used to inflate the layout, read resources and size the window. createDialog casts it to
     * Activity, so it must be an Activity.
     */
    private Context context;

    /**
     * The listener fields are read when an event happens, not when createDialog runs, so they can
     * be set or replaced at any time.
     */
    private OnButtonClickListener clickListener;

    private OnFirstWheelListener firstWheelListener;

    private OnSecondWheelListener secondWheelListener;

    private OnThirdWheelListener thirdWheelListener;

    /**
     * Uses the ActionSheetDialogStyle theme. The second constructor lets the caller choose the
     * theme.
     */
    public TripleWheelViewDialog(Context context) {
        super(context, R.style.ActionSheetDialogStyle);
        this.context = context;
    }

    public TripleWheelViewDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * Wraps one dialog, created in its constructor, and forwards each setter to it, returning
     * itself so calls can be chained. create builds and shows that same dialog, so calling create
     * twice re-inflates and re-shows the same instance.
     */
    public static class DialogBuilder {

        TripleWheelViewDialog dialog;
        public DialogBuilder(Context context) {
            dialog = new TripleWheelViewDialog(context);
        }

        public DialogBuilder setAsureText(String asureText) {
            dialog.setAsureText(asureText);
            return this;
        }


        public DialogBuilder setCancelText(String cancelText) {
            dialog.setCancelText(cancelText);
            return this;
        }


        public DialogBuilder setOffset(int offset) {
            dialog.setOffset(offset);
            return this;
        }


        /**
         * Stores only the starting position, which is used when create runs. To move a wheel that
         * is already showing, call setFirstSelection on the dialog.
         */
        public DialogBuilder setFirstSelection(int selection) {
            dialog.setFirstSelectionPosition(selection);
            return this;
        }

        public DialogBuilder setSecondSelection(int selection) {
            dialog.setSecondSelectionPosition(selection);
            return this;
        }

        public DialogBuilder setThirdSelection(int selection) {
            dialog.setThirdSelectionPosition(selection);
            return this;
        }


        /**
         * Only stores the list. A wheel that is already showing must be updated through the
         * refresh methods.
         */
        public DialogBuilder setFirstItems(List<String> items) {
            dialog.setFirstItems(items);
            return this;
        }

        public DialogBuilder setSecondItems(List<String> items) {
            dialog.setSecondItems(items);
            return this;
        }

        public DialogBuilder setThirdItems(List<String> items) {
            dialog.setThirdItems(items);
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

        public DialogBuilder setFirstWheelDivideLineColor(int didvideLineColor) {
            dialog.setFirstWheelDivideLineColor(didvideLineColor);
            return this;
        }

        public DialogBuilder setFirstWheelTextFocusColor(int textFocusColor) {
            dialog.setFirstWheelTextFocusColor(textFocusColor);
            return this;
        }


        public DialogBuilder setFirstWheelTextOutsideColor(int textOutsideColor) {
            dialog.setFirstWheelTextOutsideColor(textOutsideColor);
            return this;
        }

        public DialogBuilder setSecondWheelDivideLineColor(int didvideLineColor) {
            dialog.setSecondWheelDivideLineColor(didvideLineColor);
            return this;
        }

        public DialogBuilder setSecondWheelTextFocusColor(int textFocusColor) {
            dialog.setSecondWheelTextFocusColor(textFocusColor);
            return this;
        }


        public DialogBuilder setSecondWheelTextOutsideColor(int textOutsideColor) {
            dialog.setSecondWheelTextOutsideColor(textOutsideColor);
            return this;
        }

        public DialogBuilder setThirdWheelDivideLineColor(int didvideLineColor) {
            dialog.setThirdWheelDivideLineColor(didvideLineColor);
            return this;
        }

        public DialogBuilder setThirdWheelTextFocusColor(int textFocusColor) {
            dialog.setThirdWheelTextFocusColor(textFocusColor);
            return this;
        }


        public DialogBuilder setThirdWheelTextOutsideColor(int textOutsideColor) {
            dialog.setThirdWheelTextOutsideColor(textOutsideColor);
            return this;
        }

        /**
         * The arguments are in left, top, right, bottom order. The dialog keeps that order when it
         * passes them to each WheelView.
         */
        public DialogBuilder setWheelTextPadding(int left, int top, int right, int bottom) {
            dialog.setWheelTextPadding( left,  top,  right,  bottom);
            return this;
        }

        public DialogBuilder setWheelTextSize(int size) {
            dialog.setWheelTextSize(size);
            return this;
        }

        /**
         * Forwards exactly two flags to the dialog's setWheelable.
         */
        public DialogBuilder setWheelable(boolean firstWheelable, boolean secondWheelable) {
            dialog.setWheelable(firstWheelable,secondWheelable);
            return this;
        }

        public DialogBuilder addOnButtonClickListener(OnButtonClickListener listener) {
            dialog.setOnButtonClickListener(listener);
            return this;
        }

        public DialogBuilder addOnFirstWheelListener(OnFirstWheelListener listener) {
            dialog.setOnFirstWheelListener(listener);
            return this;
        }

        public DialogBuilder addOnSecondWheelListener(OnSecondWheelListener listener) {
            dialog.setOnSecondWheelListener(listener);
            return this;
        }

        public DialogBuilder addOnThirdWheelListener(OnThirdWheelListener listener) {
            dialog.setOnThirdWheelListener(listener);
            return this;
        }

        /**
         * Returns the dialog already shown, because createDialog calls show before it returns.
         */
        public TripleWheelViewDialog create() {
            return dialog.createDialog();
        }
    }

    /**
     * Turns the stored fields into views in a fixed order: inflate, look up the children, style
     * the title and buttons, configure each wheel, attach listeners, then show and size the
     * window. It returns this so the builder can hand back the same instance.
     */
    public TripleWheelViewDialog createDialog() {


        // The layout is inflated with no parent, so the window width is set explicitly at the end
        // of this method.
        LayoutInflater inflater = LayoutInflater.from(context);
        //获取布局
        view = inflater.inflate(R.layout.dialog_triple_wheelview, null);
        dialogCancelTextView = (TextView) view.findViewById(R.id.dialog_cancel_textview);
        dialogAsureTextView = (TextView) view.findViewById(R.id.dialog_asure_textview);
        dialogTitleTextView = (TextView) view.findViewById(R.id.dialog_title_textview);

        firstWheelView = (WheelView) view.findViewById(R.id.first_wheelview);
        secondWheelView = (WheelView) view.findViewById(R.id.second_wheelview);
        thirdWheelView = (WheelView) view.findViewById(R.id.third_wheelview);

        dialogTitleTextView.setText(title);

        //标题颜色 默认使用主文字颜色
        dialogTitleTextView.setTextColor(titleTextColor == 0 ? context.getResources().getColor(R.color.main_text_color) : titleTextColor);

        //标题字体大小 默认 正常字体
        dialogTitleTextView.setTextSize(titleTextSize == 0 ? DisplayUtil.px2sp(context.getResources().getDimension(R.dimen.normal_text_size)) : titleTextSize);

        //取消按钮字符串
        dialogCancelTextView.setText(cancelText == null ? "取消" : cancelText);

        //取消按钮字体大小 默认 正常字体
        dialogCancelTextView.setTextSize(textSize == 0 ? DisplayUtil.px2sp(context.getResources().getDimension(R.dimen.normal_text_size)) : textSize);

        //取消按钮颜色 默认使用主色调
        dialogCancelTextView.setTextColor(textColor == 0 ? context.getResources().getColor(R.color.main_color) : textColor);

        //确认按钮字符串
        dialogAsureTextView.setText(asureText == null ? "确定" : asureText);

        //确认按钮字体大小 默认 正常字体
        dialogAsureTextView.setTextSize(textSize == 0 ? DisplayUtil.px2sp(context.getResources().getDimension(R.dimen.normal_text_size)) : textSize);

        //确认按钮颜色 默认使用主色调
        dialogAsureTextView.setTextColor(textColor == 0 ? context.getResources().getColor(R.color.main_color) : textColor);

        // Example: an offset of 3 is passed as 3, while the unset value 0 is passed as 4. The
        // second and third wheels repeat the same rule.
        firstWheelView.setOffset(offset  == 0 ? 4 : offset );
        firstWheelView.setTextSize(wheelTextSize);
        //设置文字内边距
        firstWheelView.setTextPadding(wheelTextPaddingLeft, wheelTextPaddingTop, wheelTextPaddingRight, wheelTextPaddingBottom);
        //聚焦颜色
        firstWheelView.setTextFocusColor( firstWheelTextFocusColor);
        //未聚焦颜色
        firstWheelView.setTextOutsideColor(firstWheelTextOutsideColor);
        //分割线颜色
        firstWheelView.setDivideLineColor(firstWheelDivideLineColor);
        //设置滚轮是否可以滚动
        firstWheelView.setWheelable(firstWheelable);

        // Items are set before setSeletion so that the stored position is applied to the list just
        // loaded, not to an earlier or empty one.
        firstWheelView.setItems(firstItems);

        firstWheelView.setSeletion(firstSelection);

        secondWheelView.setOffset(offset  == 0 ? 4 : offset);
        secondWheelView.setTextSize(wheelTextSize);
        //设置文字内边距
        secondWheelView.setTextPadding(wheelTextPaddingLeft, wheelTextPaddingTop, wheelTextPaddingRight, wheelTextPaddingBottom);
        //聚焦颜色
        secondWheelView.setTextFocusColor(secondWheelTextFocusColor);
        //未聚焦颜色
        secondWheelView.setTextOutsideColor(secondWheelTextOutsideColor);
        //分割线颜色
        secondWheelView.setDivideLineColor(secondWheelDivideLineColor);
        //设置滚轮是否可以滚动
        secondWheelView.setWheelable(secondWheelable);

        secondWheelView.setItems(secondItems);

        secondWheelView.setSeletion(secondSelection);


        thirdWheelView.setOffset(offset  == 0 ? 4 : offset);
        thirdWheelView.setTextSize(wheelTextSize);
        //设置文字内边距
        thirdWheelView.setTextPadding(wheelTextPaddingLeft, wheelTextPaddingTop, wheelTextPaddingRight, wheelTextPaddingBottom);
        //聚焦颜色
        thirdWheelView.setTextFocusColor(thirdWheelTextFocusColor);
        //未聚焦颜色
        thirdWheelView.setTextOutsideColor(thirdWheelTextOutsideColor);
        //分割线颜色
        thirdWheelView.setDivideLineColor(thirdWheelDivideLineColor);
        //设置滚轮是否可以滚动
        thirdWheelView.setWheelable(thirdWheelable);

        thirdWheelView.setItems(thirdItems);

        thirdWheelView.setSeletion(thirdSelection);

        //取消按钮的点击事件
        dialogCancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A cancel tap does nothing here apart from calling the listener, and the dialog
                // is not dismissed in this code, so any closing is up to onCancelClick.
                if (clickListener != null) {
                    clickListener.onCancelClick();
                }
            }
        });
        //确认按钮的点击事件
        dialogAsureTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // The indexes and items are read from the wheels at the moment of the tap, in
                    // the order first, second, third, with the three indexes passed before the
                    // three items.
                    clickListener.onAsureClick(firstWheelView.getSeletedIndex(), secondWheelView.getSeletedIndex(), thirdWheelView.getSeletedIndex(),
                            firstWheelView.getSeletedItem(),
                            secondWheelView.getSeletedItem(), thirdWheelView.getSeletedItem());
                }
            }
        });

        // The callback's own arguments are ignored. The index and item are read again from the
        // wheel, so listeners get the same values the getters would return.
        firstWheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                if (firstWheelListener != null) {
                    firstWheelListener.onWheel(firstWheelView.getSeletedIndex(), firstWheelView.getSeletedItem());
                }
            }
        });


        secondWheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                if (secondWheelListener != null) {
                    secondWheelListener.onWheel(secondWheelView.getSeletedIndex(), secondWheelView.getSeletedItem());
                }
            }
        });
        thirdWheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                if (thirdWheelListener != null) {
                    thirdWheelListener.onWheel(thirdWheelView.getSeletedIndex(), thirdWheelView.getSeletedItem());
                }
            }
        });

        // 定义Dialog布局和参数
        getWindow().setGravity(Gravity.BOTTOM);
        show();
        setContentView(view);
        // Pressing back or tapping outside cancels the dialog through Dialog itself, so
        // onCancelClick is not called in those cases.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // The window takes the full width that DisplayUtil reports for the Activity and wraps its
        // content in height. A Context that is not an Activity fails with a ClassCastException
        // here.
        getWindow().setLayout(DisplayUtil.getWindowWidth((Activity) context), ViewGroup.LayoutParams.WRAP_CONTENT);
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

    public void setFirstSelectionPosition(int position) {
        this.firstSelection = position;
    }

    public void setSecondSelectionPosition(int position) {
        this.secondSelection = position;
    }

    public void setThirdSelectionPosition(int position) {
        this.thirdSelection = position;
    }

    /**
     * Replaces the stored list as well as the wheel's items, so a later setFirstSelection looks up
     * item text in the same list the wheel shows. It needs createDialog to have run.
     */
    public void refreshFirstWheel(List<String> items) {
        this.firstItems = items;
        firstWheelView.refresh(items);
    }
    public void refreshSecondWheel(List<String> items) {
        this.secondItems = items;
        secondWheelView.refresh(items);
    }
    public void refreshThirdWheel(List<String> items) {
        this.thirdItems = items;
        thirdWheelView.refresh(items);
    }

    /**
     * Store-only counterparts of the refresh methods. They affect the wheels only if called before
     * createDialog.
     */
    public void setFirstItems(List<String> items) {
        this.firstItems = items;
    }

    public void setSecondItems(List<String> items) {
        this.secondItems = items;
    }

    public void setThirdItems(List<String> items) {
        this.thirdItems = items;
    }

    /**
     * Passing 0 to this setter or to the three title and size setters below keeps the default
     * chosen in createDialog.
     */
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

    public void setFirstWheelDivideLineColor(int firstWheelDivideLineColor) {
        this.firstWheelDivideLineColor = firstWheelDivideLineColor;
    }

    public void setFirstWheelTextFocusColor(int firstWheelTextFocusColor) {
        this.firstWheelTextFocusColor = firstWheelTextFocusColor;
    }

    public void setFirstWheelTextOutsideColor(int firstWheelTextOutsideColor) {
        this.firstWheelTextOutsideColor = firstWheelTextOutsideColor;
    }

    public void setSecondWheelDivideLineColor(int secondWheelDivideLineColor) {
        this.secondWheelDivideLineColor = secondWheelDivideLineColor;
    }

    public void setSecondWheelTextFocusColor(int secondWheelTextFocusColor) {
        this.secondWheelTextFocusColor = secondWheelTextFocusColor;
    }

    public void setSecondWheelTextOutsideColor(int secondWheelTextOutsideColor) {
        this.secondWheelTextOutsideColor = secondWheelTextOutsideColor;
    }

    public void setThirdWheelDivideLineColor(int thirdWheelDivideLineColor) {
        this.thirdWheelDivideLineColor = thirdWheelDivideLineColor;
    }

    public void setThirdWheelTextFocusColor(int thirdWheelTextFocusColor) {
        this.thirdWheelTextFocusColor = thirdWheelTextFocusColor;
    }

    public void setThirdWheelTextOutsideColor(int thirdWheelTextOutsideColor) {
        this.thirdWheelTextOutsideColor = thirdWheelTextOutsideColor;
    }

    public void setWheelTextPadding(int wheelTextPaddingLeft, int wheelTextPaddingTop, int wheelTextPaddingRight, int wheelTextPaddingBottom) {
        this.wheelTextPaddingLeft = wheelTextPaddingLeft;
        this.wheelTextPaddingTop = wheelTextPaddingTop;
        this.wheelTextPaddingRight = wheelTextPaddingRight;
        this.wheelTextPaddingBottom = wheelTextPaddingBottom;
    }

    public void setWheelTextSize(int wheelTextSize) {
        this.wheelTextSize = wheelTextSize;
    }

    /**
     * Assigns exactly two of the scroll flags. The field initializers set all three flags to true.
     */
    public void setWheelable(boolean firstWheelable, boolean secondWheelable) {
        this.firstWheelable = firstWheelable;
        this.secondWheelable = secondWheelable;
    }

    /**
     * Reads the live index from the wheel instead of the stored firstSelection, so it reflects the
     * user's scrolling.
     */
    public int getFirstSelection() {
        return firstWheelView.getSeletedIndex();
    }

    /**
     * Moves the live wheel and then calls the first-wheel listener directly with position and
     * firstItems.get(position). When a listener is set, firstItems must be non-null and position
     * must be a valid index, or get throws. For example, with three items only 0, 1 and 2 are
     * accepted.
     */
    public void setFirstSelection(int position) {
        this.firstWheelView.setSeletion(position);
        if (firstWheelListener != null) {
            firstWheelListener.onWheel(position, firstItems.get(position));
        }

    }

    public int getSecondSelection() {
        return secondWheelView.getSeletedIndex();
    }

    /**
     * Same steps as setFirstSelection, using secondItems for the reported text, with the same
     * index rule.
     */
    public void setSecondSelection(int position) {
        this.secondWheelView.setSeletion(position);
        if (secondWheelListener != null) {
            secondWheelListener.onWheel(position, secondItems.get(position));
        }
    }

    public int getThirdSelection() {
        return thirdWheelView.getSeletedIndex();
    }

    /**
     * Same steps as setFirstSelection, using thirdItems for the reported text, with the same index
     * rule.
     */
    public void setThirdSelection(int position) {
        this.thirdWheelView.setSeletion(position);
        if (thirdWheelListener != null) {
            thirdWheelListener.onWheel(position, thirdItems.get(position));
        }
    }

    /**
     * Replaces any earlier listener. A null listener turns the button callbacks into no-ops
     * because of the null checks in createDialog.
     */
    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnFirstWheelListener(OnFirstWheelListener listener) {
        this.firstWheelListener = listener;
    }

    public void setOnSecondWheelListener(OnSecondWheelListener listener) {
        this.secondWheelListener = listener;
    }

    public void setOnThirdWheelListener(OnThirdWheelListener listener) {
        this.thirdWheelListener = listener;
    }


    /**
     * onAsureClick receives the three selected indexes first and then the three selected item
     * strings, each in first, second, third order.
     */
    public interface OnButtonClickListener {
        void onCancelClick();

        void onAsureClick(int firstpointer, int secondpointer, int thirdpointer, String firstItem, String secondItem, String thirdItem);
    }

    /**
     * Called with the wheel's current index and item text, both from a user selection and from
     * setFirstSelection.
     */
    public interface OnFirstWheelListener {
        void onWheel(int currentPointer, String currentItem);
    }


    /**
     * Receives the second wheel's current index and item text, both from a user selection and from
     * setSecondSelection.
     */
    public interface OnSecondWheelListener {
        void onWheel(int currentPointer, String currentItem);
    }

    /**
     * Receives the third wheel's current index and item text, both from a user selection and from
     * setThirdSelection.
     */
    public interface OnThirdWheelListener {
        void onWheel(int currentPointer, String currentItem);
    }


}
