/*
 * Shows one unknown face group for editing: a large header image, a three-column grid of its other
 * face images, and buttons to forget the group, remove selected images, or save it as a known face
 * under a new name. createPresenter builds the presenter from a JSON model in the arguments. The
 * presenter then supplies the model through setUnknownFace and registers the three action
 * listeners, and the fragment forwards button clicks to them. Selecting grid items swaps the
 * forget and save buttons for remove. sendMessageToPreviousFragment reports a save or delete back
 * to a KnownFacesFragment target.
 */
package com.lansalor.app.settings.faces.unknown;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lansalor.app.R;
import com.lansalor.app.settings.base.presenter.SettingsPresenter;
import com.lansalor.app.settings.faces.base.BaseFacesFragment;
import com.lansalor.app.settings.faces.base.EditFaceItemsAdapter;
import com.lansalor.app.settings.faces.main.KnownFacesFragment;
import com.lansalor.app.settings.faces.mapper.FaceItemModelMapper;
import com.lansalor.app.settings.faces.mapper.KnownSmartFaceGroupModelMapper;
import com.lansalor.app.settings.faces.mapper.SmartFaceGroupModelMapper;
import com.lansalor.app.settings.faces.mapper.UnknownSmartFaceGroupModelMapper;
import com.lansalor.app.settings.faces.models.FaceItemModel;
import com.lansalor.app.settings.faces.models.SetupTopNotificationLayout;
import com.lansalor.app.settings.faces.models.UnknownSmartFaceGroupModel;
import com.lansalor.app.settings.faces.rename.RenameFaceGroupDialog;
import com.lansalor.app.settings.faces.unknown.presenter.EditUnknownFacesPresenter;
import com.lansalor.app.utils.glide.GlideUrlParametersIgnored;
import com.lansalor.ui.utils.AppTypeface;
import com.lansalor.ui.utils.PixelUtil;
import com.lansalor.ui.view.ArloButton;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;

import java.util.ArrayList;

import kotlin.Unit;

public class EditUnknownFacesFragment
        extends BaseFacesFragment
        implements
        EditUnknownFacesView,
        EditFaceItemsAdapter.OnItemSelectionActivatedListener,
        EditFaceItemsAdapter.OnItemSelectionAmountChangeListener,
        View.OnClickListener {

    /**
     * Argument key whose value is the JSON form of an UnknownSmartFaceGroupModel, read by
     * createPresenter.
     */
    public static final String UNKNOWN_FACE_BUNDLE_KEY = "com.lansalor.app.UNKNOWN_SMART_FACE";

    private RequestManager glide;

    private EditFaceItemsAdapter editFaceItemsAdapter;

    /**
     * Null until setUnknownFace runs; the click handlers and the save dialog all act on this
     * model.
     */
    private UnknownSmartFaceGroupModel unknownFace;

    /**
     * The presenter sets these three listeners through the view interface; each stays null until
     * set, so onClick checks every one before calling it.
     */
    private OnDeleteLablesRequestListener onDeleteLablesRequestListener;
    private OnDeleteFaceRequestListener onDeleteFaceRequestListener;
    private OnSaveUnknownFaceListener onSaveUnknownFaceListener;

    private ImageView image;
    private ArloButton save, remove, forget;

    public EditUnknownFacesFragment() {
        super(R.layout.edit_unknown_faces);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);

        glide = Glide.with(this);

        RecyclerView recyclerView = view.findViewById(R.id.recycler_edit_unknown_faces_container);
        // Three columns per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The 3 dp spacing is converted to pixels for the adapter; this fragment registers itself
        // for both selection callbacks.
        editFaceItemsAdapter = new EditFaceItemsAdapter(glide, PixelUtil.dpToPx(getContext(), 3), null);
        editFaceItemsAdapter.setOnItemSelectionActivatedListener(this);
        editFaceItemsAdapter.setOnItemSelectionAmountChangeListener(this);
        recyclerView.setAdapter(editFaceItemsAdapter);
        image = view.findViewById(R.id.image_edit_unknown_faces_image);
        image.setClipToOutline(true);
        save = view.findViewById(R.id.arlo_button_edit_unknown_faces_save);
        save.setOnClickListener(this);
        save.setTypeface(AppTypeface.MEDIUM);
        forget = view.findViewById(R.id.arlo_button_edit_unknown_faces_forget);
        forget.setOnClickListener(this);
        forget.setTypeface(AppTypeface.MEDIUM);
        remove = view.findViewById(R.id.arlo_button_edit_unknown_faces_remove);
        remove.setOnClickListener(this);
        remove.setTypeface(AppTypeface.MEDIUM);

        return view;
    }

    @Override
    public SettingsPresenter createPresenter(Bundle args) {
        // The arguments must carry the JSON string under UNKNOWN_FACE_BUNDLE_KEY; Gson rebuilds
        // the model from it.
        final String json = args.getString(UNKNOWN_FACE_BUNDLE_KEY);
        final UnknownSmartFaceGroupModel groupModel = new Gson().fromJson(json, UnknownSmartFaceGroupModel.class);

        // One FaceItemModelMapper instance is shared by the known and unknown group mappers and
        // the presenter.
        final FaceItemModelMapper faceItemModelMapper = new FaceItemModelMapper();
        SmartFaceGroupModelMapper smartFaceGroupModelMapper =
                new SmartFaceGroupModelMapper(
                        new KnownSmartFaceGroupModelMapper(faceItemModelMapper),
                        new UnknownSmartFaceGroupModelMapper(faceItemModelMapper));
        return new EditUnknownFacesPresenter(
                groupModel,
                smartFaceGroupModelMapper,
                faceItemModelMapper
        );
    }

    @Override
    public void setUnknownFace(UnknownSmartFaceGroupModel item) {
        unknownFace = item;
        // The header image falls back to the broken-image drawable when there is no best image or
        // it has no URL; a failed URL load shows the same drawable through error().
        FaceItemModel best = unknownFace.getBestImage();
        if (best != null) {
            if (best.getImageUrl() != null) {
                glide
                        .load(new GlideUrlParametersIgnored(best.getImageUrl()))
                        .apply(new RequestOptions()
                                .error(R.drawable.ic_broken_image_gray)
                                .diskCacheStrategy(DiskCacheStrategy.ALL))
                        .into(image);
            } else {
                glide.load(
                        R.drawable.ic_broken_image_gray
                ).into(image);
            }
        } else {
            glide.load(
                    R.drawable.ic_broken_image_gray
            ).into(image);
        }

        if (unknownFace.getImages() != null) {
            // Copies the list so removing the best image leaves the model's own list untouched;
            // remove drops only the first element equal to best, so the header image is not
            // repeated in the grid.
            final ArrayList<FaceItemModel> images = new ArrayList<>(unknownFace.getImages());
            images.remove(best);
            editFaceItemsAdapter.setItem(images);
        }
    }

    @Override
    public void setOnDeleteLablesRequestListener(OnDeleteLablesRequestListener l) {
        onDeleteLablesRequestListener = l;
    }

    @Override
    public void setOnDeleteFaceRequestListener(OnDeleteFaceRequestListener l) {
        onDeleteFaceRequestListener = l;
    }

    @Override
    public void setOnSaveUnknownFaceListener(OnSaveUnknownFaceListener l) {
        onSaveUnknownFaceListener = l;
    }

    @Override
    public void showErrorMessage(String message, Throwable error) {
        // Picks the first text available: the given message, then the throwable's message, then a
        // generic failure string. With a null message and an error whose message is "timeout", the
        // toast reads the error label, then ": timeout".
        StringBuilder errorBuilder = new StringBuilder();
        errorBuilder.append(getString(com.lansalor.commonresources.R.string.status_label_error));
        errorBuilder.append(": ");
        if (message != null) {
            errorBuilder.append(message);
        } else if (error != null && error.getMessage() != null) {
            errorBuilder.append(error.getMessage());
        } else {
            errorBuilder.append(getString(R.string.error_operation_failed));
        }

        Toast.makeText(getContext(), errorBuilder.toString(), Toast.LENGTH_LONG).show();
    }

    @Override
    public SetupTopNotificationLayout getSetupTopNotificationView() {
        return new SetupTopNotificationLayout(R.id.arlo_text_edit_unknown_face_notification);
    }

    @Override
    public void sendMessageToPreviousFragment(boolean saveToKnown, String knownFaceName) {
        // Reports nothing unless a model is loaded and the target is a KnownFacesFragment; both
        // outcomes use request code 197 with RESULT_OK.
        Fragment targetFragment = getTargetFragment();
        if (unknownFace != null && targetFragment instanceof KnownFacesFragment) {
            if (saveToKnown) {
                // On save, the extra carries the chosen known-face name; otherwise it carries the
                // unknown group's id for deletion.
                targetFragment.onActivityResult(197, Activity.RESULT_OK,
                        new Intent().putExtra("com.lansalor.app.ADD_KNOWN_FACE_NAME", knownFaceName));
            } else {
                targetFragment.onActivityResult(197, Activity.RESULT_OK,
                        new Intent().putExtra("com.lansalor.app.DELETE_UNKNOWN_FACE_ID", unknownFace.getSmartFaceId()));
            }
        }
    }

    @Override
    public void onSelectionActivatedStatusChange(boolean isSelectionActivated) {
        // In selection mode only the remove button shows, and the toolbar gains a cancel action
        // that clears every selection in the adapter.
        if (isSelectionActivated) {
            forget.setVisibility(View.GONE);
            save.setVisibility(View.GONE);
            remove.setVisibility(View.VISIBLE);
            if (getArloToolbar() != null) {
                getArloToolbar().showActionButton(getCancelString(),
                        () -> editFaceItemsAdapter.removeAllSelections());
            }
        } else {
            forget.setVisibility(View.VISIBLE);
            save.setVisibility(View.VISIBLE);
            remove.setVisibility(View.GONE);
            setToolbarActionVisible(false);
        }
    }

    @Override
    public void onSelectionAmountChange(int selectionAmount) {
        // Remove stays disabled until at least one image is selected, so a zero count can never
        // start a label deletion.
        if (selectionAmount > 0) {
            remove.setEnabled(true);
        } else {
            remove.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.arlo_button_edit_unknown_faces_forget:
                if (onDeleteFaceRequestListener != null) {
                    onDeleteFaceRequestListener.onDeleteFace(unknownFace);
                }
                break;
            case R.id.arlo_button_edit_unknown_faces_remove:
                // Sends the group id, owner id and the adapter's currently selected images.
                if (onDeleteLablesRequestListener != null) {
                    onDeleteLablesRequestListener.onDeleteLabels(
                            unknownFace.getSmartFaceId(),
                            unknownFace.getOwnerId(), editFaceItemsAdapter.getSelectedItems());
                }
                break;
            case R.id.arlo_button_edit_unknown_faces_save:
                // The dialog opens only when a save listener exists, because onNewNameSelected
                // calls that listener without a null check.
                if (onSaveUnknownFaceListener != null) {
                    showCreateKnownFaceDialog();
                }
                break;
        }
    }

    private void showCreateKnownFaceDialog() {
        // The dialog is shown only while the fragment has a FragmentManager.
        if (getFragmentManager() != null) {
            RenameFaceGroupDialog renameDialogFragment =
                    new RenameFaceGroupDialog(unknownFace, this::onNewNameSelected);

            renameDialogFragment.show(getFragmentManager(), RenameFaceGroupDialog.TAG);
        }
    }

    /**
     * Returns Unit.INSTANCE so the method reference matches the Kotlin Unit-returning callback
     * that RenameFaceGroupDialog takes.
     */
    private Unit onNewNameSelected(String name) {
        onSaveUnknownFaceListener.onSaveUnknownFace(unknownFace, name);
        return Unit.INSTANCE;
    }
}
