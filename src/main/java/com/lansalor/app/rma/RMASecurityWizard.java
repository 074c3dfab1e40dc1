/*
 * Runs a short chain of dialogs about a disabled device. Calling start picks text variants from
 * the base station's model and type, then opens the first screen. That screen can lead to a MAC id
 * entry screen whose Next button sends a re-enable request, and success moves on to a finish
 * screen. Only one dialog exists at a time, because showDialog dismisses the previous one before
 * building the next from the screen's layout. An in-flight flag shared by the Next button, the
 * text watcher and the close button blocks resubmitting or closing while the request runs.
 */
package com.lansalor.app.rma;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.lansalor.app.R;
import com.lansalor.app.communication.HttpApi;
import com.lansalor.app.setup.widget.EditTextVerified;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.communication.IAsyncResponseProcessor;
import com.lansalor.devices.enums.DEVICE_TYPE;
import com.lansalor.ui.utils.AppTypeface;
import com.lansalor.ui.utils.AttrUtil;
import com.lansalor.ui.view.ArloButton;
import com.lansalor.ui.view.ArloTextView;

public class RMASecurityWizard implements Dialog.OnDismissListener {
    /**
     * Each screen carries the layout resource that showDialog sets as the new dialog's content.
     */
    public enum SCREEN {
        CAMERAS_DISABLED_BS(R.layout.rma_dialog_cameras_disabled_bs),
        ENTER_ROUTER_MAC_ID(R.layout.rma_dialog_enter_mac_id),
        FINISH(R.layout.rma_dialog_finish);

        private int layoutResource;
        SCREEN(int layoutResource) {
            this.layoutResource = layoutResource;
        }
        public int getLayoutResource() {
            return this.layoutResource;
        }
    }

    private Context mContext;
    private Dialog mCurrentDialog;
    private SCREEN mCurrentScreen;
    private BaseStation mBaseStation;
    /**
     * True from the tap on Next until the HTTP callback runs; the text watcher and the close
     * button both read it.
     */
    private boolean mMacRequestInFlight = false;
    /**
     * Set by start; it chooses the built-in-camera wording over the base-station wording on the
     * first two screens.
     */
    private boolean showTextForBuiltInCamera = false;
    /**
     * Set by start; when false, the first screen removes its link to the MAC entry screen.
     */
    private boolean showEnterMACOption = false;

    public RMASecurityWizard(Context context, BaseStation baseStation) {
        this.mContext = context;
        this.mBaseStation = baseStation;
    }

    private void showDialog(SCREEN screen) {
        // The old dialog's dismiss listener is cleared before dismissing, so replacing a screen
        // does not reach onDismiss as if the user had closed it.
        if (this.mCurrentDialog != null) {
            this.mCurrentDialog.setOnDismissListener(null);
            this.mCurrentDialog.dismiss();
        }
        this.mCurrentScreen = screen;
        this.mCurrentDialog = new Dialog(this.mContext);
        // Android requires window features to be requested before setContentView, so this order
        // must be kept.
        this.mCurrentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.mCurrentDialog.setContentView(screen.getLayoutResource());
        setupDialog(screen, this.mCurrentDialog);
        this.mCurrentDialog.setOnDismissListener(this);
        this.mCurrentDialog.show();
    }

    /**
     * Finds each screen's views by id and wires their listeners; the casts assume that screen's
     * layout contains those ids with those view types.
     */
    private void setupDialog(SCREEN screen, final Dialog dialog) {
        switch (screen) {
            case CAMERAS_DISABLED_BS: {
                ImageView alertIconImView = (ImageView)dialog.findViewById(R.id.rma_dialog_alert_image_view);
                alertIconImView.setColorFilter(AttrUtil.getColorFromAttr(mContext, android.R.attr.textColorHighlight));
                ArloTextView dialogTextView = (ArloTextView)dialog.findViewById(R.id.rma_dialog_text_view);
                // Any exception while building the HTML message is caught and printed, so the
                // dialog still opens with the text view left as the layout defines it.
                try {
                    dialogTextView.setText(Html.fromHtml(mContext.getString(showTextForBuiltInCamera ? 
                            com.lansalor.commonresources.R.string.camera_state_rma_dialog_label_cam_disabled : 
							com.lansalor.commonresources.R.string.camera_state_rma_dialog_label_bs_disabled, 
							mBaseStation.getDeviceName())));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                ArloTextView dontHaveAccessTextView = (ArloTextView)dialog.findViewById(R.id.rma_dialog_dont_have_access_text_view);
                if (showEnterMACOption){
                    dontHaveAccessTextView.setTypeface(AppTypeface.BOLD);
                    dontHaveAccessTextView.setText(Html.fromHtml(mContext.getString(showTextForBuiltInCamera ? 
                    		com.lansalor.commonresources.R.string.camera_state_rma_dialog_ask_dont_have_access :
							com.lansalor.commonresources.R.string.camera_state_rma_dialog_info_dont_have_bs)));
                    dontHaveAccessTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showDialog(SCREEN.ENTER_ROUTER_MAC_ID);
                        }
                    });
                }else
                    dontHaveAccessTextView.setVisibility(View.GONE);

                dialog.findViewById(R.id.actionClose).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            } break;
            case ENTER_ROUTER_MAC_ID: {
                ArloTextView dialogTextView = (ArloTextView)dialog.findViewById(R.id.rma_dialog_text_view);
                dialogTextView.setText(mContext.getString(
                		showTextForBuiltInCamera ? com.lansalor.commonresources.R.string.camera_state_rma_dialog_label_if_you_are_not_near:
                			com.lansalor.commonresources.R.string.camera_state_rma_dialog_label_not_near_bs));
                final EditTextVerified macEditText = (EditTextVerified)dialog.findViewById(R.id.rma_dialog_mac_id_edit_text);
                final ArloButton macNextButton = (ArloButton)dialog.findViewById(R.id.rma_dialog_next_button);
                // Next starts disabled; the text watcher enables it only once the input passes the
                // regular expression.
                macNextButton.setEnabled(false);
                macNextButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Disabling Next, making the dialog non-cancelable and raising the flag
                        // stop a second request or a back-press dismissal while the first one is
                        // pending.
                        macNextButton.setEnabled(false);
                        mCurrentDialog.setCancelable(false);
                        mMacRequestInFlight = true;

                        String macId = macEditText.getText().toString();
                        HttpApi.getInstance().reenableDeviceWithMacId(mBaseStation, macId, new IAsyncResponseProcessor() {
                            @Override
                            public void onHttpFinished(boolean success, int responseCode, String errMsg) {
                                // The callback restores all three states before branching, so
                                // after a failure the user can edit the id and retry; on success,
                                // showDialog replaces this dialog anyway.
                                mCurrentDialog.setCancelable(true);
                                mMacRequestInFlight = false;
                                macNextButton.setEnabled(true);
                                if (success)
                                    showDialog(SCREEN.FINISH);
                                else {
                                    // Fall back to a generic error text when the server gives none
                                    String message = errMsg == null || errMsg.isEmpty() ? mContext.getString(R.string.error_try_again) : errMsg;
                                    Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    }
                });
                // The validation pattern comes from a string resource, and its content decides
                // which inputs enable Next.
                macEditText.setRegExp(mContext.getString(R.string.regexpr_device_name));
                macEditText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) { }
                    @Override
                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                        // Re-evaluated on every edit and gated by the flag, so typing during a
                        // pending request cannot re-enable Next early.
                        macNextButton.setEnabled(!mMacRequestInFlight && macEditText.isInputValid());
                    }
                    @Override
                    public void afterTextChanged(Editable editable) { }
                });

                dialog.findViewById(R.id.actionClose).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Close is ignored while a request is pending, which matches the
                        // non-cancelable state set on Next.
                        if (!mMacRequestInFlight)
                            dialog.dismiss();
                    }
                });
            } break;

            case FINISH: {
                dialog.findViewById(R.id.actionClose).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            } break;
            default:
                break;
        }
    }

    /**
     * Must be called for anything to appear, since the constructor only stores the context and the
     * base station.
     */
    public void start() {
        String modelId = mBaseStation.getModelId();
        // Built-in camera wording applies to two model ids, compared case-insensitively, and to
        // two device types; one of those models also turns off the MAC entry option.
        showTextForBuiltInCamera = "ABC1000".equalsIgnoreCase(modelId)
                || "VML4030".equalsIgnoreCase(modelId)
                || mBaseStation.getDeviceType() == DEVICE_TYPE.arloq
                || mBaseStation.getDeviceType() == DEVICE_TYPE.arloqs;
        showEnterMACOption = !"VML4030".equalsIgnoreCase(modelId);

        showDialog(SCREEN.CAMERAS_DISABLED_BS);
    }

    /**
     * Does nothing on dismissal, so closing any screen leaves no further dialog shown.
     */
    @Override
    public void onDismiss(DialogInterface dialogInterface) {}
}
