/*
 * Shows two collapsible sections, a vertical list of known faces and a three-column grid of
 * unknown faces, plus a switch that turns known-face identification on or off. Data comes in
 * through setKnownFaces, setUnknownFaces and setIdentifyKnownFace, and each of these recomputes
 * section visibility from the expanded flag, the switch state and the adapter's item count. User
 * actions are passed out only through listeners registered via the view interface: tapping a face,
 * toggling the switch, swiping to forget a known face, or selecting unknown faces and pressing
 * forget. Results from the edit screens are stored by onActivityResult and shown once as a top
 * notification on the next onStart. The setters touch views bound in onCreateView, so that method
 * must run first.
 */
package com.lansalor.app.settings.faces.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lansalor.app.R;
import com.lansalor.app.settings.base.presenter.SettingsPresenter;
import com.lansalor.app.settings.faces.base.BaseFacesFragment;
import com.lansalor.app.settings.faces.dialog.DefaultArloDialog;
import com.lansalor.app.settings.faces.dialog.DisableKnownFacesDialog;
import com.lansalor.app.settings.faces.dialog.ForgetFaceDialog;
import com.lansalor.app.settings.faces.help.HelpFacesFragment;
import com.lansalor.app.settings.faces.known.EditKnownFacesFragment;
import com.lansalor.app.settings.faces.main.adapters.KnownFacesAdapter;
import com.lansalor.app.settings.faces.main.adapters.UnknownFacesAdapter;
import com.lansalor.app.settings.faces.main.presenter.KnownFacesPresenter;
import com.lansalor.app.settings.faces.mapper.FaceItemModelMapper;
import com.lansalor.app.settings.faces.mapper.KnownSmartFaceGroupModelMapper;
import com.lansalor.app.settings.faces.mapper.SmartFaceGroupModelMapper;
import com.lansalor.app.settings.faces.mapper.UnknownSmartFaceGroupModelMapper;
import com.lansalor.app.settings.faces.models.KnownSmartFaceGroupModel;
import com.lansalor.app.settings.faces.models.SetupTopNotificationLayout;
import com.lansalor.app.settings.faces.models.SmartFaceGroupModel;
import com.lansalor.app.settings.faces.models.UnknownSmartFaceGroupModel;
import com.lansalor.app.settings.faces.swipecontroller.SwipeController;
import com.lansalor.app.settings.faces.swipecontroller.SwipeControllerActions;
import com.lansalor.app.settings.faces.unknown.EditUnknownFacesFragment;
import com.lansalor.app.settings.model.SupportFragmentKlassBundle;
import com.lansalor.ui.utils.AppTypeface;
import com.lansalor.ui.utils.AttrUtil;
import com.lansalor.ui.utils.PixelUtil;
import com.lansalor.ui.view.ArloButton;
import com.lansalor.ui.view.ArloTextView;
import com.lansalor.ui.view.ArloToolbar;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * <p>
 *     The class representing the Known(Unknown) Faces screen.
 * </p>
 */
public class KnownFacesFragment extends BaseFacesFragment implements KnownFacesView,
        CompoundButton.OnCheckedChangeListener,
        DefaultArloDialog.DefaultArloDialogListener{

    /**
     * onActivityResult compares against this code and ignores results with any other code or
     * without RESULT_OK.
     */
    public static final int REQUEST_CODE = 197;

    //views
    private SwitchCompat switchEnableKnownFaces;
    private ImageView imageknownFacesStatus;
    private RecyclerView knownFacesRecyclerView;
    private ArloTextView arloTextKnownLabel;
    private KnownFacesAdapter knownFacesAdapter;
    private ArloTextView arloTextKnownAmount;
    private ImageView imageKnownArrow;
    private RecyclerView unknownFacesRecyclerView;
    private UnknownFacesAdapter unknownFacesAdapter;
    private ArloTextView arloTextUnknownLabel;
    private ArloTextView arloTextUnknownAmount;
    private ImageView imageUnknownArrow;
    private View viewKnownShadow;
    private View viewUnknownShadow;
    private FrameLayout forgetContainer;

    //model
    private boolean isKnownExpanded = true;
    /**
     * Both sections start expanded, and the expander headers flip these flags. A collapsed section
     * hides its list, empty label and shadow whatever the switch and item count are.
     */
    private boolean isUnknownExpanded = true;

    //state
    private KnownFacesView.OnIdentifyKnownFacesCheckChangeListener onIdentifyKnownFacesCheckChangeListener;
    private KnownFacesView.OnKnownFaceCheckListener onKnownFaceCheckListener;
    private KnownFacesView.OnUnknownFaceCheckListener onUnknownFaceCheckListener;
    private KnownFacesView.OnDeleteFaceRequestListener onDeleteFaceRequestListener;
    /**
     * These three are filled by onActivityResult and consumed by onStart. Only one is shown and
     * cleared per onStart, so any others stay set until a later start.
     */
    private String deletedKnownFaceName;
    private String addedKnownFaceName;
    private String deletedUnknownFaceId;

    /**
     * The layout id goes to the base class, and the view that this class binds comes from the base
     * onCreateView.
     */
    public KnownFacesFragment() {
        super(R.layout.known_faces);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);

        // One Glide RequestManager tied to this fragment is shared by both adapters, so their
        // image loads follow the fragment's lifecycle.
        RequestManager requestManager = Glide.with(this);

        //identify known faces switch
        switchEnableKnownFaces = view.findViewById(R.id.switch_known_faces_enable_recognition);
        // onCheckedChanged also fires on programmatic setChecked calls, and it filters those out
        // with isPressed.
        switchEnableKnownFaces.setOnCheckedChangeListener(this);

        //identify known faces status image
        imageknownFacesStatus = view.findViewById(R.id.image_known_faces_recognition_status_image);

        //known faces expander layout
        LinearLayout layoutKnownExpander = view.findViewById(R.id.layout_known_faces_known_faces_expander);
        // The flag is flipped first because both helpers read it to choose visibility and the
        // arrow icon.
        layoutKnownExpander.setOnClickListener(v -> {
            isKnownExpanded = !isKnownExpanded;
            updateKnownItemsState();
            setKnownExpanderImage();
        });

        //known faces recycler view
        knownFacesRecyclerView = view.findViewById(R.id.recycler_known_faces_known_faces_container);
        LinearLayoutManager knownFacesLayoutManager = new LinearLayoutManager(getContext());
        knownFacesRecyclerView.setLayoutManager(knownFacesLayoutManager);
        // Nested scrolling is turned off on both lists, so neither acts as a nested-scrolling
        // child of its parent.
        knownFacesRecyclerView.setNestedScrollingEnabled(false);

        // The adapter starts empty and is filled later by setKnownFaces.
        knownFacesAdapter = new KnownFacesAdapter(requestManager ,new ArrayList<>());
        // A tap is forwarded only if a listener has been registered; otherwise it is dropped.
        knownFacesAdapter.setListener(knownFaceGroupModel -> {
            if (onKnownFaceCheckListener != null) {
                onKnownFaceCheckListener.onKnownFaceChecked(knownFaceGroupModel);
            }
        });
        knownFacesRecyclerView.setAdapter(knownFacesAdapter);
        setItemTouchHelperToKnownFacesRecyclerView(knownFacesRecyclerView);

        //no known faces label
        arloTextKnownLabel = view.findViewById(R.id.arlo_text_known_faces_no_known_faces_lable);

        //known faces shadow view
        viewKnownShadow = view.findViewById(R.id.view_known_faces_known_faces_shadow);
        // The empty listener makes the shadow clickable, so it consumes taps while visible. It is
        // visible only when identification is off and the section has items.
        viewKnownShadow.setOnClickListener(v -> {
        });

        //known faces amount
        arloTextKnownAmount = view.findViewById(R.id.arlo_text_known_faces_known_faces_amount);

        //known faces arrow image
        imageKnownArrow = view.findViewById(R.id.image_known_faces_known_faces_arrow);

        //unknown faces expander layout
        LinearLayout layoutUnknownExpander = view.findViewById(R.id.layout_known_faces_unknown_faces_expander);

        layoutUnknownExpander.setOnClickListener(v -> {
            isUnknownExpanded = !isUnknownExpanded;
            updateUnknownItemsState();
            setUnknownExpanderImage();
        });

        //unknown faces recycler view
        unknownFacesRecyclerView = view.findViewById(R.id.recycler_known_faces_unknown_faces_container);
        // The unknown faces use a three-column grid, unlike the single-column known list.
        GridLayoutManager unknownFacesLayoutManager = new GridLayoutManager(getContext(), 3);
        unknownFacesRecyclerView.setLayoutManager(unknownFacesLayoutManager);
        unknownFacesRecyclerView.setNestedScrollingEnabled(false);

        // The 2 dp value is converted to pixels for this context before it reaches the adapter.
        unknownFacesAdapter = new UnknownFacesAdapter(requestManager,
                PixelUtil.dpToPx(getContext(), 2),
                new ArrayList<>());
        unknownFacesAdapter.setListener(unknownSmartFaceGroupModel -> {
            if (onUnknownFaceCheckListener != null) {
                onUnknownFaceCheckListener.onUnknownFaceChecked(unknownSmartFaceGroupModel);
            }
        });
        // While selection is active, the forget container is shown and the toolbar action becomes
        // cancel, which clears the selection. When selection ends, the container is hidden and the
        // help action comes back. If the toolbar is null, only the container changes.
        unknownFacesAdapter.setOnItemSelectionActivatedListener((activated) -> {
            if(activated){
                forgetContainer.setVisibility(View.VISIBLE);
                if(getArloToolbar() != null){
                    getArloToolbar().showActionButton(getCancelString(),
                            () -> handleCancelAction());
                }
            }else{
                forgetContainer.setVisibility(View.GONE);
                if(getArloToolbar() != null){
                    getArloToolbar().showActionButton(com.lansalor.commonresources.R.drawable.ic_help_ui_color_icon,
                            () -> handleQuestionAction());
                }
            }
        });
        unknownFacesRecyclerView.setAdapter(unknownFacesAdapter);

        //no unknown faces label
        arloTextUnknownLabel = view.findViewById(R.id.arlo_text_known_faces_no_unknown_faces_lable);

        //unknown faces shadow view
        viewUnknownShadow = view.findViewById(R.id.view_known_faces_unknown_faces_shadow);
        viewUnknownShadow.setOnClickListener(v -> {
        });

        //unknown faces amount
        arloTextUnknownAmount = view.findViewById(R.id.arlo_text_known_faces_unknown_faces_amount);

        //unknown faces arrow image
        imageUnknownArrow = view.findViewById(R.id.image_known_faces_unknown_faces_arrow);

        //forget button
        ArloButton knownFacesForget = view.findViewById(R.id.known_faces_forget);
        knownFacesForget.setTypeface(AppTypeface.MEDIUM);
        // Only the first entry of the adapter's selection list is sent to the delete listener.
        knownFacesForget.setOnClickListener(v -> {
            if(onDeleteFaceRequestListener != null){
                onDeleteFaceRequestListener.onDeleteFace((SmartFaceGroupModel) unknownFacesAdapter.getSelectedItems().get(0));
            }
        });

        //forget button container
        forgetContainer = view.findViewById(R.id.forget_button_container);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Notifications are checked in a fixed priority: deleted known face, then deleted unknown
        // face, then added known face. For example, if both a deleted name and an added name were
        // returned, only the deletion is shown now, and the added name waits for the next onStart.
        if(deletedKnownFaceName != null){
            // The error colour is used for both deletion notices, and the known-face deletion
            // message is formatted with the face's name.
            showTopNotification(AttrUtil.getResourceFromAttr(getContext(), com.lansalor.commonresources.R.attr.uiColorError),
                    String.format(getString(com.lansalor.commonresources.R.string.ab3aea37139716a3a635092a68a64dfdc), deletedKnownFaceName));
            deletedKnownFaceName = null;
        } else if(deletedUnknownFaceId != null) {
            showTopNotification(AttrUtil.getResourceFromAttr(getContext(), com.lansalor.commonresources.R.attr.uiColorError),
                    getString(com.lansalor.commonresources.R.string.a1e0997ff2c0c1e0f42a19bddd1400cfb));
            deletedUnknownFaceId = null;
        }else if(addedKnownFaceName != null){
            // The accent colour marks a face that was added rather than removed.
            showTopNotification(AttrUtil.getResourceFromAttr(getContext(), ir.mahdi.mzip.R.attr.colorAccent),
                    String.format(getString(com.lansalor.commonresources.R.string.a67f53239a7c1a350ec447115d16b8ed9),
                            addedKnownFaceName));
            addedKnownFaceName = null;
        }
    }

    /**
     * Swiping a known-face row exposes an action. Clicking it opens the forget dialog with the row
     * position stored in a bundle, so the dialog callback can find the same row later.
     */
    private void setItemTouchHelperToKnownFacesRecyclerView(RecyclerView knownFacesRecyclerView) {
        final SwipeController swipeController = new SwipeController(new SwipeControllerActions(){
            @Override
            public void onClicked(int position) {
                super.onClicked(position);
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                showFrogetKnownFacesDialog(bundle);

            }
        }, getContext());
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeController);
        itemTouchHelper.attachToRecyclerView(knownFacesRecyclerView);

        // ItemDecoration.onDraw runs on every RecyclerView draw before the item views are drawn,
        // which gives the swipe controller a canvas for painting beneath the rows.
        knownFacesRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                swipeController.onDraw(c);
            }
        });
    }

    @Override
    public SettingsPresenter createPresenter(Bundle fragmentConfigurationBundle) {
        FaceItemModelMapper faceItemModelMapper = new FaceItemModelMapper();
        KnownSmartFaceGroupModelMapper knownSmartFaceGroupModelMapper
                = new KnownSmartFaceGroupModelMapper(faceItemModelMapper);
        UnknownSmartFaceGroupModelMapper unknownSmartFaceGroupModelMapper
                = new UnknownSmartFaceGroupModelMapper(faceItemModelMapper);
        SmartFaceGroupModelMapper smartFaceGroupModelMapper =
                new SmartFaceGroupModelMapper(knownSmartFaceGroupModelMapper,
                        unknownSmartFaceGroupModelMapper);
        return new KnownFacesPresenter(smartFaceGroupModelMapper,
                knownSmartFaceGroupModelMapper,
                unknownSmartFaceGroupModelMapper);
    }

    @Override
    protected void initArloToolBar(ArloToolbar toolbar) {
        super.initArloToolBar(toolbar);
        // The help action set here is the same one restored when unknown-face selection ends.
        toolbar.showActionButton(com.lansalor.commonresources.R.drawable.ic_help_ui_color_icon,
                () -> handleQuestionAction());
    }

    private void handleCancelAction() {
        // Clearing the selection is what the cancel toolbar action does while unknown faces are
        // selected.
        unknownFacesAdapter.removeAllSelections();
    }

    private void handleQuestionAction() {
        startNextFragment(new SupportFragmentKlassBundle(null, HelpFacesFragment.class));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // setIdentifyKnownFace and onDialogCancel call setChecked themselves. Without this guard,
        // those calls would be reported again as user changes or would reopen the disable dialog.
        if(!buttonView.isPressed()){
            return;
        }
        // Turning identification on is reported at once. Turning it off needs confirmation, so the
        // switch already shows off while the dialog is open.
        if(isChecked){
            if(onIdentifyKnownFacesCheckChangeListener != null){
                onIdentifyKnownFacesCheckChangeListener.onCheckChange(true);
            }
        } else {
            showDisableKnownFacesDialog();
        }
    }

    @Override
    public void setIdentifyKnownFace(boolean identifyKnownFace) {
        // The switch is updated before the two state helpers because they read isChecked to decide
        // whether the shadows show.
        switchEnableKnownFaces.setChecked(identifyKnownFace);
        updateKnownItemsState();
        updateUnknownItemsState();
        if(identifyKnownFace) {
            imageknownFacesStatus.setImageResource(R.drawable.guy_on);
        } else {
            imageknownFacesStatus.setImageResource(R.drawable.guy_off);
        }
    }

    @Override
    public void setOnIdentifyKnownFacesCheckChangeListener(KnownFacesView.OnIdentifyKnownFacesCheckChangeListener onIdentifyKnownFacesCheckChangeListener) {
        this.onIdentifyKnownFacesCheckChangeListener = onIdentifyKnownFacesCheckChangeListener;
    }

    @Override
    public void setKnownFaces(List<KnownSmartFaceGroupModel> knownSmartFaceGroupModelList) {
        // Items are set before the visibility and count updates, because both read the adapter's
        // item count.
        knownFacesAdapter.setItems(knownSmartFaceGroupModelList);
        updateKnownItemsState();
        setKnownAmount();
    }

    @Override
    public void setOnKnownFaceCheckListener(KnownFacesView.OnKnownFaceCheckListener onKnownFaceCheckListener) {
        this.onKnownFaceCheckListener = onKnownFaceCheckListener;
    }

    @Override
    public void setUnknownFaces(List<UnknownSmartFaceGroupModel> unknownSmartFaceGroupModelList) {
        unknownFacesAdapter.setItems(unknownSmartFaceGroupModelList);
        // The selection is cleared whenever the list is replaced, so a selection from the old
        // items does not carry over to the new ones.
        unknownFacesAdapter.removeAllSelections();
        updateUnknownItemsState();
        setUnknownAmount();
    }

    @Override
    public void setOnUnknownFaceCheckListener(KnownFacesView.OnUnknownFaceCheckListener onUnknownFaceCheckListener) {
        this.onUnknownFaceCheckListener = onUnknownFaceCheckListener;
    }

    @Override
    public void startEditKnownFacesScreen(KnownSmartFaceGroupModel knownSmartFaceGroupModel) {
        Bundle bundle = new Bundle();
        // The model travels to the edit screen as a Gson JSON string under this key, and the edit
        // screen has to read the same key back.
        bundle.putString("com.lansalor.app.SMART_FACE", new Gson().toJson(knownSmartFaceGroupModel));
        startNextFragment(new SupportFragmentKlassBundle(bundle, EditKnownFacesFragment.class, true));
    }

    @Override
    public void startEditUnknownFacesScreen(UnknownSmartFaceGroupModel unknownSmartFaceGroupModel) {
        Bundle bundle = new Bundle();
        bundle.putString("com.lansalor.app.UNKNOWN_SMART_FACE", new Gson().toJson(unknownSmartFaceGroupModel));
        startNextFragment(new SupportFragmentKlassBundle(bundle, EditUnknownFacesFragment.class, true));
    }

    @Override
    public void setOnDeleteFaceRequestListener(KnownFacesView.OnDeleteFaceRequestListener onDeleteFaceRequestListener) {
        this.onDeleteFaceRequestListener = onDeleteFaceRequestListener;
    }

    @Override
    public SetupTopNotificationLayout getSetupTopNotificationView() {
        // Top notifications are shown in the text view with this id.
        return new SetupTopNotificationLayout(R.id.arlo_text_known_face_notification);
    }

    @Override
    public void showErrorMessage(String errorMessage, Throwable throwable) {
        // errorMessage takes precedence, then the throwable's message, then a fixed word. For
        // example, (null, exception with message "timeout") gives "Error: timeout", and (null,
        // null) gives "Error: Unknown".
        StringBuilder message = new StringBuilder("Error: ");
        if(errorMessage != null) {
            message.append(errorMessage);
        } else {
            if(throwable != null && throwable.getMessage() != null) {
                message.append(throwable.getMessage());
            } else {
                message.append("Unknown");
            }
        }

        Toast.makeText(getContext(), message.toString(), Toast.LENGTH_LONG).show();
    }

    /**
     * The visibility table works like this. Collapsed hides everything. Expanded with the switch
     * on shows the list, or the empty label when there are 0 items, and never the shadow. Expanded
     * with the switch off and 3 items shows the list with the shadow on top. Expanded with the
     * switch off and 0 items shows only the empty label.
     */
    private void updateKnownItemsState() {
        if(isKnownExpanded) {
            if(switchEnableKnownFaces.isChecked()) {
                if(knownFacesAdapter.getItemCount() > 0) {
                    knownFacesRecyclerView.setVisibility(View.VISIBLE);
                    arloTextKnownLabel.setVisibility(View.GONE);
                } else {
                    knownFacesRecyclerView.setVisibility(View.GONE);
                    arloTextKnownLabel.setVisibility(View.VISIBLE);
                }
                viewKnownShadow.setVisibility(View.GONE);
            } else {
                if(knownFacesAdapter.getItemCount() > 0) {
                    knownFacesRecyclerView.setVisibility(View.VISIBLE);
                    arloTextKnownLabel.setVisibility(View.GONE);
                    viewKnownShadow.setVisibility(View.VISIBLE);
                } else {
                    knownFacesRecyclerView.setVisibility(View.GONE);
                    arloTextKnownLabel.setVisibility(View.VISIBLE);
                    viewKnownShadow.setVisibility(View.GONE);
                }
            }
        } else {
            knownFacesRecyclerView.setVisibility(View.GONE);
            arloTextKnownLabel.setVisibility(View.GONE);
            viewKnownShadow.setVisibility(View.GONE);

        }
    }

    /**
     * A count of 0 leaves the amount text blank instead of showing "0".
     */
    private void setKnownAmount() {
        int knownFacesAmount = knownFacesAdapter.getItemCount();
        if(knownFacesAmount > 0) {
            arloTextKnownAmount.setText(String.valueOf(knownFacesAmount));
        } else {
            arloTextKnownAmount.setText("");
        }
    }

    private void setKnownExpanderImage() {
        if(isKnownExpanded) {
            imageKnownArrow.setImageResource(R.drawable.ic_tooltip_arrow_up);
        } else {
            imageKnownArrow.setImageResource(R.drawable.ic_tooltip_arrow_down);
        }
    }

    /**
     * This mirrors updateKnownItemsState for the unknown grid, and it also follows the known-faces
     * identification switch.
     */
    private void updateUnknownItemsState() {
        if(isUnknownExpanded) {
            if(switchEnableKnownFaces.isChecked()) {
                if(unknownFacesAdapter.getItemCount() > 0) {
                    unknownFacesRecyclerView.setVisibility(View.VISIBLE);
                    arloTextUnknownLabel.setVisibility(View.GONE);
                } else {
                    unknownFacesRecyclerView.setVisibility(View.GONE);
                    arloTextUnknownLabel.setVisibility(View.VISIBLE);
                }
                viewUnknownShadow.setVisibility(View.GONE);
            } else {
                if(unknownFacesAdapter.getItemCount() > 0) {
                    unknownFacesRecyclerView.setVisibility(View.VISIBLE);
                    arloTextUnknownLabel.setVisibility(View.GONE);
                    viewUnknownShadow.setVisibility(View.VISIBLE);
                } else {
                    unknownFacesRecyclerView.setVisibility(View.GONE);
                    arloTextUnknownLabel.setVisibility(View.VISIBLE);
                    viewUnknownShadow.setVisibility(View.GONE);
                }
            }
        } else {
            unknownFacesRecyclerView.setVisibility(View.GONE);
            arloTextUnknownLabel.setVisibility(View.GONE);
            viewUnknownShadow.setVisibility(View.GONE);
        }
    }

    private void setUnknownAmount() {
        int unknownFacesAmount = unknownFacesAdapter.getItemCount();
        if(unknownFacesAmount > 0) {
            arloTextUnknownAmount.setText(String.valueOf(unknownFacesAmount));
        } else {
            arloTextUnknownAmount.setText("");
        }

    }

    private void setUnknownExpanderImage() {
        if(isUnknownExpanded) {
            imageUnknownArrow.setImageResource(R.drawable.ic_tooltip_arrow_up);
        } else {
            imageUnknownArrow.setImageResource(R.drawable.ic_tooltip_arrow_down);
        }
    }


    private void showDisableKnownFacesDialog() {
        // The dialog is shown only when a fragment manager is available.
        if(getFragmentManager() != null) {
            DisableKnownFacesDialog disableKnownFacesDialog = new DisableKnownFacesDialog();
            // The dialog's answer comes back through onDialogCancel or onDialogDisable, and the
            // dialog TAG tells which dialog answered.
            disableKnownFacesDialog.setListener(this);
            disableKnownFacesDialog.show(getFragmentManager(), DisableKnownFacesDialog.TAG);
        }
    }

    private void showFrogetKnownFacesDialog(Bundle bundle) {
        if (getFragmentManager() != null) {
            ForgetFaceDialog frogetKnownFaceDialog = new ForgetFaceDialog();
            frogetKnownFaceDialog.setListener(this);
            frogetKnownFaceDialog.setBundle(bundle);
            // A position of -1 marks a missing value. If there is no position or no model at that
            // position, the dialog still opens, just without a name.
            if(bundle != null) {
                int position = bundle.getInt("position", -1);
                if (position != -1) {
                    KnownSmartFaceGroupModel model = knownFacesAdapter.getItemByPosition(position);
                    if(model != null) {
                        frogetKnownFaceDialog.setUserName(model.getSmartFaceName());
                    }
                }
            }
            frogetKnownFaceDialog.show(getFragmentManager(), ForgetFaceDialog.TAG);
        }
    }

    @Override
    public void onDialogCancel(String tag, Bundle bundle) {
        // Cancelling the disable dialog turns the switch back on programmatically, so
        // onCheckedChanged ignores that change. Cancelling the forget dialog rebinds every
        // known-face row.
        if (tag.equals(DisableKnownFacesDialog.TAG)) {
            switchEnableKnownFaces.setChecked(true);
        } else if(tag.equals(ForgetFaceDialog.TAG)) {
            knownFacesAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDialogDisable(String tag, Bundle bundle) {
        if (tag.equals(DisableKnownFacesDialog.TAG)) {
            if (onIdentifyKnownFacesCheckChangeListener != null) {
                // This passes the switch's current state, which is off after the user's toggle
                // that opened the dialog.
                onIdentifyKnownFacesCheckChangeListener.onCheckChange(switchEnableKnownFaces.isChecked());
            }
        } else if(tag.equals(ForgetFaceDialog.TAG)) {
            // The stored position is resolved back to a model, and a delete is requested for it.
            // If the bundle, the position or the model is missing, the rows are rebound instead.
            if(bundle != null) {
                int position = bundle.getInt("position", -1);
                if (position != -1) {
                    SmartFaceGroupModel model = knownFacesAdapter.getItemByPosition(position);
                    if(model != null) {
                        onDeleteFaceRequestListener.onDeleteFace(model);
                    } else {
                        knownFacesAdapter.notifyDataSetChanged();
                    }
                } else {
                    knownFacesAdapter.notifyDataSetChanged();
                }
            } else {
                knownFacesAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // All three extras are read together, and getStringExtra returns null for any extra that
        // is absent. onStart then decides which one to show.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            deletedKnownFaceName = data.getStringExtra("com.lansalor.app.DELETE_KNOWN_FACE_NAME");
            deletedUnknownFaceId = data.getStringExtra("com.lansalor.app.DELETE_UNKNOWN_FACE_ID");
            addedKnownFaceName = data.getStringExtra("com.lansalor.app.ADD_KNOWN_FACE_NAME");
        }
    }

}
