package com.lannevel.union.sdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.banner.AdInfo;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

public class UnionSDKDialog {

    public interface OnDownloadDialogBtnClickListener {
        void onDownload();

        void onCancel();
    }

    /**
     * Builds, without showing, a dialog that asks to confirm the download of the ad's app. It is
     * built on the current activity where there is one, since a dialog needs an activity window.
     */
    public static Dialog showDownloadSureDialog(Context context, final OnDownloadDialogBtnClickListener listener, AdInfo adInfo) {
        // Falls back to the given context when no activity has been created or resumed since init.
        Activity activity = UnionActivityUtils.getInstance().getCurrentActivity();
        Context host = activity != null ? activity : context;
        // A null adInfo and an empty appName both lead to the localized default name, which is
        // formatted into the message.
        String appName = adInfo != null && !TextUtils.isEmpty(adInfo.appName) ? adInfo.appName : host.getString(R.string.download_dialog_this_app);
        return new AlertDialog.Builder(host)
                .setTitle(R.string.download_dialog_title)
                .setMessage(host.getString(R.string.download_dialog_message, appName))
                .setPositiveButton(R.string.download_dialog_confirm, new DialogInterface.OnClickListener() {
                    // listener is read on click, so it must be non-null by then.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        listener.onDownload();
                    }
                })
                .setNegativeButton(R.string.download_dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        listener.onCancel();
                    }
                })
                .create();
    }
}
