/*
 * Builds and shows modal AlertDialogs from inflated layouts, mostly hosted by
 * BaseApplication.nowActivity, and keeps at most one general dialog in the static dialog field
 * plus a separate loading dialog. Every general show method first calls dismiss() to close and
 * forget the previous dialog, then builds a new one, shows it, and only afterwards adjusts its
 * window size. The many showDialogSimple and showDialog overloads fill in defaults and funnel into
 * one full implementation each, which wires the close icon to dismiss() and the confirm button to
 * the caller's listener. The cancelable field records the flag of the latest dialog that set one,
 * for isCancelable() to report. showAutoDialog adds a background countdown that triggers its
 * listener on the UI thread after about three seconds.
 */
package com.pelriren.baselibrary.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.pelriren.baselibrary.BaseApplication;
import com.pelriren.baselibrary.R;
import com.pelriren.baselibrary.activity.WebViewActivity;
import com.pelriren.baselibrary.listener.CustomOnClickListener;
import com.pelriren.baselibrary.utils.ConvertUtil;
import com.pelriren.baselibrary.utils.ExceptionUtil;
import com.pelriren.baselibrary.utils.IntentUtil;
import com.pelriren.baselibrary.utils.LogUtil;
import com.pelriren.baselibrary.utils.PhoneUtil;
import com.pelriren.baselibrary.utils.StringUtil;

public class DialogUtil {

    /**
     * Kept apart from dialog so a loading spinner can appear alongside the general dialog;
     * dismiss() never touches it, only dismissLoadingDialog() closes it.
     */
    private static AlertDialog loadingDialog;
    /**
     * The one general dialog this class currently owns; each show method replaces it after closing
     * the old one, and dismiss() sets it back to null.
     */
    private static AlertDialog dialog;

    /** 弹框是否可以关闭 */
    private static boolean cancelable = true;

    /** 默认宽度比例 */
    private static float rate = 0.80f;

    /** 显示弹框 */
    public static void showDialogSimple(String title, CustomOnClickListener customOnClickListener) {
        // Empty content hides the content view; the call passes through the three-argument,
        // isShowCancel and buttonText overloads and ends in the full showDialogSimple with
        // drawableId 0, a null button text, cancelable true and centred gravity.
        showDialogSimple(title, "", customOnClickListener);
    }

    /**
     * 显示弹框
     * 
     * @param title                  标题
     * @param content                内容
     * @param buttonText             按钮内容
     * @param cancelable             是否可关闭
     * @param customOnClickListener  点击事件
     * @param onDismissListener      弹框关闭事件
     */
    public static void showDialogSimpleDismiss(String title, String content, String buttonText,
            boolean cancelable, CustomOnClickListener customOnClickListener,
            CustomOnClickListener onDismissListener) {
        // Delegates with drawableId 0, which skips the title-side image.
        showDismissDialogSimple(0, title, content, buttonText, cancelable, customOnClickListener,
                onDismissListener);
    }

    /**
     * 显示弹框
     * 
     * @param drawableId             图片ID
     * @param title                  标题
     * @param content                内容
     * @param buttonText             按钮内容
     * @param cancelable             是否可关闭
     * @param customOnClickListener  点击事件
     * @param onDismissListener      弹框关闭事件 
     */
    public static void showDismissDialogSimple(int drawableId, String title, String content,
            String buttonText, boolean cancelable,
            CustomOnClickListener customOnClickListener, CustomOnClickListener onDismissListener) {
        // When the running application's package name equals this literal, dialog_simple2 is
        // inflated instead; both layouts need every view id looked up below, since each result is
        // used without a null check.
        int layout = R.layout.dialog_simple;
        if ("com.pelriren.xinjianggong.monitor".equals(BaseApplication.application.getPackageName())) {
            layout = R.layout.dialog_simple2;
        }
        // Inflated with a null parent, so the layout root's own layout parameters are not applied;
        // the AlertDialog provides the container.
        View view = LayoutInflater.from(BaseApplication.nowActivity).inflate(layout, null);
        ImageView ivClose = view.findViewById(R.id.iv_close);
        // Only a positive resource id sets and reveals the image, so 0 leaves the view as the
        // layout defines it.
        if (drawableId > 0) {
            ImageView iv_title_right = view.findViewById(R.id.iv_title_right);
            iv_title_right.setImageResource(drawableId);
            iv_title_right.setVisibility(View.VISIBLE);
        }
        // INVISIBLE rather than GONE keeps the icon's space in the layout when the dialog cannot
        // be closed.
        if (cancelable) {
            ivClose.setVisibility(View.VISIBLE);
        } else {
            ivClose.setVisibility(View.INVISIBLE);
        }
        Button btnSubmit = view.findViewById(R.id.btn_submit);
        // An empty button text keeps the label given in the layout.
        if (!StringUtil.isEmpty(buttonText)) {
            btnSubmit.setText(buttonText);
        }
        TextView tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText(title);
        // The text is set before the check, and an empty or null title hides the view entirely so
        // it takes no space.
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
        }
        TextView tvContent = view.findViewById(R.id.tv_content);
        if (TextUtils.isEmpty(content)) {
            tvContent.setVisibility(View.GONE);
        } else {
            // Only content that begins exactly with "<html>" (case-sensitive, no leading spaces)
            // is parsed as HTML; anything else is shown as plain text, tags included.
            if (content.startsWith("<html>")) {
                // From API 24 the compact mode puts single line breaks between paragraphs, list
                // items and headings; older versions use the one-argument parser, whose spacing
                // differs.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    tvContent.setText(Html.fromHtml(content, Html.FROM_HTML_MODE_COMPACT
                            | Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH
                            | Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM
                            | Html.FROM_HTML_SEPARATOR_LINE_BREAK_HEADING));
                } else {
                    tvContent.setText(Html.fromHtml(content));
                }
            } else {
                tvContent.setText(content);
            }
            tvContent.setVisibility(View.VISIBLE);
        }
        // With no listener the confirm button just closes the dialog.
        if (customOnClickListener == null) {
            customOnClickListener = new CustomOnClickListener() {
                @Override
                public void onCustomClick(View view) {
                    dismiss();
                }
            };
        }
        btnSubmit.setOnClickListener(customOnClickListener);
        // Closes any previous general dialog before the field is overwritten, so its dismiss
        // listener fires now and it is not left on screen with no reference.
        dismiss();
        // Built on nowActivity, so this must run on the UI thread while that activity is alive to
        // host the window.
        dialog = new AlertDialog.Builder(BaseApplication.nowActivity).setView(view).create();
        ivClose.setOnClickListener(new CustomOnClickListener() {
            @Override
            public void onCustomClick(View view) {
                dismiss();
            }
        });
        // With cancelable false the back key and outside touches do not close the dialog, and the
        // close icon is already invisible.
        dialog.setCancelable(cancelable);
        DialogUtil.cancelable = cancelable;
        dialog.show();
        // Added after show(); it fires for every way this dialog closes, including the close icon,
        // the default confirm listener or a later show call replacing it, and calls onCustomClick
        // with a null view.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onDismissListener.onCustomClick(null);
            }
        });
        // Width is applied after show() so it acts on the window that show() has set up; with rate
        // 0.80 a 1080 px wide screen gives (int)(1080 × 0.80) = 864 px.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (int) (PhoneUtil.getScreenWidth() * rate);
        dialog.getWindow().setAttributes(params);
    }

    /**
     * 显示弹框
     * 
     * @param drawableId             图片ID
     * @param title                  标题
     * @param content                内容
     * @param buttonText             按钮内容
     * @param cancelable             是否可关闭
     * @param customOnClickListener  点击事件
     */
    public static void showDialogSimple(int drawableId, String title, String content,
            String buttonText, boolean cancelable,
            CustomOnClickListener customOnClickListener) {
        // Centred gravity for the content text is the only default added here.
        showDialogSimple(drawableId, title, content, Gravity.CENTER, buttonText, cancelable,
                customOnClickListener);
    }

    /**
     * 显示弹框
     * 
     * @param drawableId             图片ID
     * @param title                  标题
     * @param content                内容
     * @param gravity                gravity
     * @param buttonText             按钮内容
     * @param cancelable             是否可关闭
     * @param customOnClickListener  点击事件
     */
    public static void showDialogSimple(int drawableId, String title, String content, int gravity,
            String buttonText, boolean cancelable,
            CustomOnClickListener customOnClickListener) {
        // Same layout choice and view setup as showDismissDialogSimple, except that content
        // gravity is applied and no dismiss listener is attached.
        int layout = R.layout.dialog_simple;
        if ("com.pelriren.xinjianggong.monitor".equals(BaseApplication.application.getPackageName())) {
            layout = R.layout.dialog_simple2;
        }
        View view = LayoutInflater.from(BaseApplication.nowActivity).inflate(layout, null);
        ImageView iv_close = view.findViewById(R.id.iv_close);
        if (drawableId > 0) {
            ImageView iv_title_right = view.findViewById(R.id.iv_title_right);
            iv_title_right.setImageResource(drawableId);
            iv_title_right.setVisibility(View.VISIBLE);
        }
        if (cancelable) {
            iv_close.setVisibility(View.VISIBLE);
        } else {
            iv_close.setVisibility(View.INVISIBLE);
        }
        Button btnSubmit = view.findViewById(R.id.btn_submit);
        if (!StringUtil.isEmpty(buttonText)) {
            btnSubmit.setText(buttonText);
        }
        TextView tv_title = view.findViewById(R.id.tv_title);
        tv_title.setText(title);
        if (TextUtils.isEmpty(title)) {
            tv_title.setVisibility(View.GONE);
        } else {
            tv_title.setVisibility(View.VISIBLE);
        }
        TextView tv_content = view.findViewById(R.id.tv_content);
        if (TextUtils.isEmpty(content)) {
            tv_content.setVisibility(View.GONE);
        } else {
            // Gravity only matters when content is shown; for example Gravity.START left-aligns
            // multi-line text instead of centring each line.
            tv_content.setGravity(gravity);
            if (content.startsWith("<html>")) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    tv_content.setText(Html.fromHtml(content, Html.FROM_HTML_MODE_COMPACT
                            | Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH
                            | Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM
                            | Html.FROM_HTML_SEPARATOR_LINE_BREAK_HEADING));
                } else {
                    tv_content.setText(Html.fromHtml(content));
                }
            } else {
                tv_content.setText(content);
            }
            tv_content.setVisibility(View.VISIBLE);
        }
        if (customOnClickListener == null) {
            customOnClickListener = new CustomOnClickListener() {
                @Override
                public void onCustomClick(View view) {
                    dismiss();
                }
            };
        }
        btnSubmit.setOnClickListener(customOnClickListener);
        dismiss();
        dialog = new AlertDialog.Builder(BaseApplication.nowActivity).setView(view).create();
        iv_close.setOnClickListener(new CustomOnClickListener() {
            @Override
            public void onCustomClick(View view) {
                dismiss();
            }
        });
        dialog.setCancelable(cancelable);
        // Recorded so isCancelable() can report the flag of the dialog just shown.
        DialogUtil.cancelable = cancelable;
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (int) (PhoneUtil.getScreenWidth() * rate);
        dialog.getWindow().setAttributes(params);
    }

    /**
     * 显示弹框
     * 
     * @param title                  标题
     * @param content                内容
     * @param buttonText             按钮内容
     * @param cancelable             是否可关闭
     * @param customOnClickListener  点击事件
     */
    public static void showDialogSimple(String title, String content, String buttonText,
            boolean cancelable, CustomOnClickListener customOnClickListener) {
        // drawableId 0 skips the title image; centred gravity is added by the next overload.
        showDialogSimple(0, title, content, buttonText, cancelable, customOnClickListener);
    }

    /**
     * 显示电话
     * 
     * @param context 上下文
     * @param phone 电话号码
     */
    public static void showPhoneCall(Context context, final String phone) {
        View view = LayoutInflater.from(BaseApplication.nowActivity)
                .inflate(R.layout.dialog_call_phone, null);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        TextView tv_phone = view.findViewById(R.id.tv_phone);
        tv_phone.setText(phone);
        // Tapping the call row dials through IntentUtil.call and then closes the dialog; the
        // cancel text only closes it.
        view.findViewById(R.id.ll_call).setOnClickListener(new CustomOnClickListener() {
            @Override
            public void onCustomClick(View view) {
                IntentUtil.call(phone);
                dismiss();
            }
        });
        dismiss();
        dialog = new AlertDialog.Builder(BaseApplication.nowActivity).setView(view).create();
        tvCancel.setOnClickListener(new CustomOnClickListener() {
            @Override
            public void onCustomClick(View view) {
                dismiss();
            }
        });
        // Not cancelable, so the back key and outside touches do nothing and one of the two taps
        // above is needed to close it.
        dialog.setCancelable(false);
        cancelable = false;
        dialog.show();
        // Sized to the full window after show() and given a transparent background, so only what
        // the layout itself draws covers the activity.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * 显示团队进度说明
     */
    public static void showTeamProgressInstruction() {
        View view = LayoutInflater.from(BaseApplication.nowActivity)
                .inflate(R.layout.view_team_progress_instruction, null);
        dismiss();
        dialog = new AlertDialog.Builder(BaseApplication.nowActivity).setView(view).create();
        view.findViewById(R.id.iv_close).setOnClickListener(new CustomOnClickListener() {
            @Override
            public void onCustomClick(View view) {
                dismiss();
            }
        });
        TextView tvContent = view.findViewById(R.id.tv_content);
        // ScrollingMovementMethod lets the content text scroll within its own bounds when it is
        // taller than the view.
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        dialog.setCancelable(true);
        cancelable = true;
        dialog.show();
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        // Full-window and opaque white, unlike the transparent background of the phone and
        // save-picture dialogs.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    /**
     * Builds on the given context for both inflation and the builder. The save row calls the
     * listener with a null view and does not close the dialog, so closing is left to the listener
     * or the cancel text.
     */
    public static void showSavePictureDialog(Context context,
            CustomOnClickListener customOnClickListener) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.dialog_save_picture, null);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        TextView tvSave = view.findViewById(R.id.tv_save);
        view.findViewById(R.id.ll_save).setOnClickListener(new CustomOnClickListener() {
            @Override
            public void onCustomClick(View view) {
                customOnClickListener.onCustomClick(null);
            }
        });
        dismiss();
        dialog = new AlertDialog.Builder(context).setView(view).create();
        tvCancel.setOnClickListener(new CustomOnClickListener() {
            @Override
            public void onCustomClick(View view) {
                dismiss();
            }
        });
        dialog.setCancelable(false);
        cancelable = false;
        dialog.show();
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * 显示弹框
     * 
     * @param title                  标题
     * @param content                内容
     * @param isShowCancel           是否显示关闭
     * @param customOnClickListener  点击事件
     */
    public static void showDialogSimple(String title, String content, boolean isShowCancel,
            CustomOnClickListener customOnClickListener) {
        // isShowCancel becomes the cancelable flag, which shows or hides the close icon and
        // decides whether back or outside touches close the dialog.
        showDialogSimple(title, content, null, isShowCancel, customOnClickListener);
    }

    /**
     * 显示弹框
     * 
     * @param title                  标题
     * @param content                内容
     * @param customOnClickListener  点击事件
     */
    public static void showDialogSimple(String title, String content,
            CustomOnClickListener customOnClickListener) {
        // Closable by default.
        showDialogSimple(title, content, true, customOnClickListener);
    }

    /**
     * 显示弹框
     * 
     * @param title                  标题
     * @param content                内容
     * @param buttonText             按钮内容
     * @param customOnClickListener  点击事件
     */
    public static void showDialogSimple(String title, String content, String buttonText,
            CustomOnClickListener customOnClickListener) {
        showDialogSimple(title, content, buttonText, true, customOnClickListener);
    }

    /**
     * 显示弹框
     * 
     * @param title                  标题
     * @param content                内容
     * @param gravity                gravity
     * @param buttonText             按钮内容
     * @param customOnClickListener  点击事件
     */
    public static void showDialogSimple(String title, String content, int gravity,
            String buttonText, CustomOnClickListener customOnClickListener) {
        // Skips the title image and keeps the dialog cancelable, going straight to the full
        // showDialogSimple.
        showDialogSimple(0, title, content, gravity, buttonText, true, customOnClickListener);
    }

    /**
     * 显示验证信息
     * 
     * @param customOnClickListener 点击事件
     */
    public static void showVerifyDialog(CustomOnClickListener customOnClickListener) {
        View view = LayoutInflater.from(BaseApplication.nowActivity)
                .inflate(R.layout.dialog_verify, null);
        ImageView iv_close = view.findViewById(R.id.iv_close);
        Button btnSubmit = view.findViewById(R.id.btn_submit);
        // The caller's listener is attached as it is, so the dialog stays open after a tap unless
        // the listener closes it.
        btnSubmit.setOnClickListener(customOnClickListener);
        dismiss();
        dialog = new AlertDialog.Builder(BaseApplication.nowActivity).setView(view).create();
        iv_close.setOnClickListener(new CustomOnClickListener() {
            @Override
            public void onCustomClick(View view) {
                dismiss();
            }
        });
        // Neither setCancelable nor the cancelable field is touched, so the dialog keeps the
        // builder's default and isCancelable() keeps reporting the previous dialog's flag.
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (int) (PhoneUtil.getScreenWidth() * rate);
        dialog.getWindow().setAttributes(params);
    }

    /**
     * 显示弹框
     * 
     * @param title                  标题
     * @param content                内容
     * @param cancelText             取消文本
     * @param confirmText            确认文本
     * @param cancelable             是否可关闭
     * @param customOnClickListener  点击事件
     */
    public static void showDialog(String title, String content, String cancelText,
            String confirmText, boolean cancelable, CustomOnClickListener customOnClickListener) {
        // Passes a null custom view; the next overload adds centred gravity.
        showDialog(title, content, null, cancelText, confirmText, cancelable, customOnClickListener);
    }

    /**
     * 显示弹框
     * 
     * @param title                  标题
     * @param content                内容
     * @param gravity                gravity
     * @param cancelText             取消文本
     * @param confirmText            确认文本
     * @param customOnClickListener  点击事件
     */
    public static void showDialog(String title, String content, int gravity, String cancelText,
            String confirmText, CustomOnClickListener customOnClickListener) {
        // Always cancelable, with no custom view.
        showDialog(title, content, gravity, null, cancelText, confirmText, true,
                customOnClickListener);
    }

    /**
     * 显示弹框
     * 
     * @param title                  标题
     * @param view                   内容视图
     * @param cancelText             取消文本
     * @param confirmText            确认文本
     * @param cancelable             是否可关闭
     * @param customOnClickListener  点击事件
     */
    public static void showDialog(String title, View view, String cancelText, String confirmText,
            boolean cancelable, CustomOnClickListener customOnClickListener) {
        // Null content makes the full method hide the text view and add this view in its place.
        showDialog(title, null, view, cancelText, confirmText, cancelable, customOnClickListener);
    }

    /**
     * 显示弹框
     * 
     * @param title                  标题
     * @param content                内容
     * @param view                   内容视图
     * @param cancelText             取消文本
     * @param confirmText            确认文本
     * @param cancelable             是否可关闭
     * @param customOnClickListener  点击事件
     */
    public static void showDialog(String title, String content, View view, String cancelText,
            String confirmText, boolean cancelable, CustomOnClickListener customOnClickListener) {
        showDialog(title, content, Gravity.CENTER, view, cancelText, confirmText, cancelable,
                customOnClickListener);
    }

    /**
     * 显示弹框
     * 
     * @param title                  标题
     * @param content                内容
     * @param gravity                gravity
     * @param view                   内容视图
     * @param cancelText             取消文本
     * @param confirmText            确认文本
     * @param cancelable             是否可关闭
     * @param customOnClickListener  点击事件
     */
    public static void showDialog(String title, String content, int gravity, View view,
            String cancelText, String confirmText, boolean cancelable,
            CustomOnClickListener customOnClickListener) {
        // The layout is chosen by package name as in showDismissDialogSimple, here between
        // dialog_normal and dialog_normal2.
        int layout = R.layout.dialog_normal;
        if ("com.pelriren.xinjianggong.monitor".equals(BaseApplication.application.getPackageName())) {
            layout = R.layout.dialog_normal2;
        }
        View viewShow = LayoutInflater.from(BaseApplication.nowActivity).inflate(layout, null);
        ImageView ivClose = viewShow.findViewById(R.id.iv_close);
        final Button btnCancel = viewShow.findViewById(R.id.btn_cancel);
        btnCancel.setText(cancelText);
        // Cancel reports to the listener's onCancel with the button and then closes; the confirm
        // button runs onCustomClick and leaves closing to the listener.
        btnCancel.setOnClickListener(new CustomOnClickListener() {
            @Override
            public void onCustomClick(View view) {
                customOnClickListener.onCancel(btnCancel);
                dismiss();
            }
        });
        Button btnSubmit = viewShow.findViewById(R.id.btn_submit);
        btnSubmit.setText(confirmText);
        btnSubmit.setOnClickListener(customOnClickListener);
        TextView tv_title = viewShow.findViewById(R.id.tv_title);
        // A non-empty title is set, but its visibility is left as the layout defines it.
        if (TextUtils.isEmpty(title)) {
            tv_title.setVisibility(View.GONE);
        } else {
            tv_title.setText(title);
        }
        TextView tv_content = viewShow.findViewById(R.id.tv_content);
        // Text and custom view exclude each other: the view is added to ll_content only when
        // content is empty, so passing both shows just the text.
        if (TextUtils.isEmpty(content)) {
            tv_content.setVisibility(View.GONE);
            // addView throws if the view already has a parent, so each call needs a view that is
            // not attached elsewhere.
            if (view != null) {
                LinearLayout llContent = viewShow.findViewById(R.id.ll_content);
                llContent.addView(view);
            }
        } else {
            tv_content.setGravity(gravity);
            if (content.startsWith("<html>")) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    tv_content.setText(Html.fromHtml(content, Html.FROM_HTML_MODE_COMPACT
                            | Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH
                            | Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM
                            | Html.FROM_HTML_SEPARATOR_LINE_BREAK_HEADING));
                } else {
                    tv_content.setText(Html.fromHtml(content));
                }
            } else {
                tv_content.setText(content);
            }
        }
        dismiss();
        dialog = new AlertDialog.Builder(BaseApplication.nowActivity).setView(viewShow).create();
        // The close icon closes without calling onCancel, unlike the cancel button.
        ivClose.setOnClickListener(new CustomOnClickListener() {
            @Override
            public void onCustomClick(View view) {
                dismiss();
            }
        });
        dialog.setCancelable(cancelable);
        DialogUtil.cancelable = cancelable;
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (int) (PhoneUtil.getScreenWidth() * rate);
        dialog.getWindow().setAttributes(params);
    }

    /**
     * 显示协议弹框
     *
     * @param customOnClickListener  点击事件
     */
    public static void showAgreement(CustomOnClickListener customOnClickListener) {
        View view = LayoutInflater.from(BaseApplication.nowActivity)
                .inflate(R.layout.dialog_agreement, null);
        ImageView ivClose = view.findViewById(R.id.iv_close);
        Button btnSubmit = view.findViewById(R.id.btn_submit);
        TextView tvContent = view.findViewById(R.id.tv_content);
        // The spans below use fixed character offsets into this string, so any edit to the text
        // changes what they cover; the clickable and colour spans share the same two ranges.
        SpannableString text = new SpannableString("请您务必阅读和理解“服务协议”和“隐私政策”各条款说明，包括但不限于：为了向您提内容介绍、平台推荐等服务，我们需要收集您的设备信息、系统权限、操作日志等您个人移动设备权限和个人信息。您可以在系统设置中，查看或是变更相关权限与信息。您可阅读《示例网用户使用协议》、《示例网隐私政策》了解详细信息。如果您同意，请点击“同意并开始使用”按键，开始体验服务。");
        // 用户协议链接
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens the page in WebViewActivity using the context of the tapped text view.
                WebViewActivity.load(widget.getContext(),
                        "https://api.example:8082/api/company/front/public/article/detail/useragreement");
            }
        }, 119, 130, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 隐私政策链接
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebViewActivity.load(widget.getContext(),
                        "https://api.example:8082/api/company/front/public/article/detail/PrivacyPolicy");
            }
        }, 131, 140, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Blue colour spans mark the same ranges that are clickable, so the links stand out from
        // the rest of the text.
        text.setSpan(new ForegroundColorSpan(Color.BLUE), 119, 130, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new ForegroundColorSpan(Color.BLUE), 131, 140, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod routes taps on the text to the ClickableSpans; without it the links
        // would not respond.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setText(text);
        final Button btnCancel = view.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new CustomOnClickListener() {
            @Override
            public void onCustomClick(View view) {
                customOnClickListener.onCancel(btnCancel);
                dismiss();
            }
        });
        btnSubmit.setOnClickListener(customOnClickListener);
        dismiss();
        dialog = new AlertDialog.Builder(BaseApplication.nowActivity).setView(view).create();
        ivClose.setOnClickListener(new CustomOnClickListener() {
            @Override
            public void onCustomClick(View v) {
                dismiss();
            }
        });
        // Not cancelable: only the close icon, the cancel button or a confirm listener that
        // dismisses can close it.
        dialog.setCancelable(false);
        cancelable = false;
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (int) (PhoneUtil.getScreenWidth() * rate);
        dialog.getWindow().setAttributes(params);
    }

    /**
     * 显示弹框
     * 
     * @param title                  标题
     * @param content                内容
     * @param cancelText             取消文本
     * @param confirmText            确认文本
     * @param customOnClickListener  点击事件
     */
    public static void showDialog(String title, String content, String cancelText,
            String confirmText, CustomOnClickListener customOnClickListener) {
        // Cancelable, with no custom view and centred content.
        showDialog(title, content, cancelText, confirmText, true, customOnClickListener);
    }

    /**
     * Toast
     * 
     * @param msg 提示信息
     * @param duration 持续时间
     * @param showToastListener 显示监听器
     */
    public static void showToast(String msg, float duration, ShowToastListener showToastListener) {
    }

    /**
     * 弹框
     * 
     * @param view
     *            弹框内容视图
     */
    public static void showDialog(View view) {
        DialogUtil.dismiss();
        // Uses the NoBackGroundDialog style and sets no cancelable flag, so the cancelable field
        // is left unchanged.
        dialog = new AlertDialog.Builder(BaseApplication.nowActivity, R.style.NoBackGroundDialog).setView(view).create();
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (int) (PhoneUtil.getScreenWidth() * rate);
        dialog.getWindow().setAttributes(params);
    }

    /**
     * 弹框
     * 
     * @param view
     *            弹框内容视图
     * @param customOnClickListener
     *            弹框关闭时回调 onCancel
     */
    public static void showDialog(View view, final CustomOnClickListener customOnClickListener) {
        // The dismiss listener goes on the dialog just stored by showDialog(view); it calls
        // onCancel with the content view however the dialog closes, including when a later show
        // call replaces it.
        DialogUtil.showDialog(view);
        DialogUtil.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                customOnClickListener.onCancel(view);
            }
        });
    }

    /**
     * 弹框
     * 
     * @param view
     *            弹框内容视图
     * @param width
     *            宽度
     * @param height
     *            高度
     */
    public static void showDialog(View view, int width, int height) {
        DialogUtil.dismiss();
        // Width and height go straight into the window parameters after show(), so they are pixel
        // sizes or the LayoutParams size constants.
        dialog = new AlertDialog.Builder(BaseApplication.nowActivity, R.style.NoBackGroundDialog).setView(view).create();
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = width;
        params.height = height;
        dialog.getWindow().setAttributes(params);
    }

    /**
     * 显示加载中弹框
     */
    public static void showLoadingDialog() {
        // Returns early while a loading dialog is visible, so repeated calls do not stack
        // spinners.
        if (null != loadingDialog && loadingDialog.isShowing()) {
            return;
        }
        // Inflated with the application context but hosted by nowActivity.
        View loadingView = LayoutInflater.from(BaseApplication.application).inflate(R.layout.dialog_loading, null);
        loadingDialog = new AlertDialog.Builder(BaseApplication.nowActivity).setCancelable(false).setView(loadingView).create();
        loadingDialog.show();
        WindowManager.LayoutParams params = loadingDialog.getWindow().getAttributes();
        // Width is fixed at 20 dp, converted to pixels by ConvertUtil.
        params.width = ConvertUtil.dp2px(20);
        loadingDialog.getWindow().setAttributes(params);
    }

    /**
     * 关闭加载中弹框
     */
    public static void dismissLoadingDialog() {
        // Resets the shared flag to true even when no loading dialog is showing; the loadingDialog
        // reference is kept, and showLoadingDialog checks isShowing() rather than null.
        cancelable = true;
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 弹框关闭
     */
    public static void dismiss() {
        // Exceptions thrown while dismissing are logged and swallowed; the finally block clears
        // the field either way, so dialog is null after this call even if closing failed.
        try {
            if (null != dialog && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            LogUtil.i(ExceptionUtil.getExceptionTraceString(e));
        } finally {
            dialog = null;
        }
    }

    /**
     * 判断弹框是否显示
     * 
     * @return 是否显示
     */
    public static boolean isShowing() {
        // A dialog closed by the back key or an outside touch stays in the field, so visibility is
        // asked of the dialog instead of inferred from the reference.
        if (dialog == null) {
            return false;
        } else {
            return dialog.isShowing();
        }
    }

    /**
     * 判断弹框是否可关闭
     * 
     * @return 是否可关闭
     */
    public static boolean isCancelable() {
        // Reflects the last value written by a show method or by dismissLoadingDialog, which is
        // not always the dialog now on screen.
        return DialogUtil.cancelable;
    }

    /**
     * 显示自动导航弹框
     * 
     * @param content 内容
     * @param customOnClickListener 点击事件
     */
    public static void showAutoDialog(String content,
            CustomOnClickListener customOnClickListener) {
        int layout = R.layout.dialog_auto_nav;
        if ("com.pelriren.xinjianggong.monitor".equals(BaseApplication.application.getPackageName())) {
            layout = R.layout.dialog_auto_nav;
        }
        View view = LayoutInflater.from(BaseApplication.nowActivity).inflate(layout, null);
        ImageView ivClose = view.findViewById(R.id.iv_close);
        final Button btnSubmit = view.findViewById(R.id.btn_submit);
        TextView tvContent = view.findViewById(R.id.tv_content);
        tvContent.setText(content);
        // With no listener both the button and the close icon only close the dialog.
        if (customOnClickListener == null) {
            customOnClickListener = new CustomOnClickListener() {
                @Override
                public void onCustomClick(View view) {
                    dismiss();
                }
            };
        }
        btnSubmit.setOnClickListener(customOnClickListener);
        dismiss();
        dialog = new AlertDialog.Builder(BaseApplication.nowActivity).setView(view).create();
        // The close icon runs the same listener as the confirm button, not plain dismiss().
        ivClose.setOnClickListener(customOnClickListener);
        dialog.setCancelable(false);
        cancelable = false;
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (int) (PhoneUtil.getScreenWidth() * rate);
        dialog.getWindow().setAttributes(params);
        final CustomOnClickListener finalCustomOnClickListener = customOnClickListener;
        // Captured so the countdown checks this dialog, not whatever the shared field holds three
        // seconds later.
        final AlertDialog autoDialog = dialog;
        // A tap on the button or the close icon runs the listener; the countdown then leaves it.
        final boolean[] tapped = {false};
        // tapped is a one-element array because anonymous classes can only capture final locals
        // yet must change its value.
        customOnClickListener.addOnClickInterceptor(new CustomOnClickListener.OnClickInterceptor() {
            @Override
            public boolean interceptor() {
                tapped[0] = true;
                return false;
            }
        });
        // 倒计时 3 秒后自动触发点击
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // Counts 3, 2, 1: each step posts the label to the UI thread and then sleeps
                    // one second on this background thread, so the automatic trigger comes about
                    // three seconds after showing.
                    for (int i = 3; i > 0; i--) {
                        // Copied into a final local because the Runnable can only capture final
                        // variables, while i keeps changing.
                        final int finalI = i;
                        BaseApplication.nowActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                btnSubmit.setText("确认 (" + finalI + "S)");
                            }
                        });
                        Thread.sleep(1000);
                    }
                    // Runs on the UI thread with a null view, and only while this dialog is still
                    // showing and no tap has run the listener.
                    BaseApplication.nowActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!tapped[0] && autoDialog.isShowing()) {
                                finalCustomOnClickListener.onCustomClick(null);
                            }
                        }
                    });
                } catch (InterruptedException e) {
                    // An interrupt ends the countdown early, and the automatic click is skipped.
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Holds only an empty finish(); showToast takes it as a parameter.
     */
    public static class ShowToastListener{
        void finish(){}
    }
}
