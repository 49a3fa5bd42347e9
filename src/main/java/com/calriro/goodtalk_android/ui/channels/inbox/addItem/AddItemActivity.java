/*
 * Screen with one text field that serves three modes chosen by the presenter: adding an item,
 * retitling an item, or editing a channel description. onCreate builds an AddItemPresenter from
 * the launch parameters, and the presenter then calls back through AddItemMvpView to set up the
 * toolbar, input field and suggestion list. Text changes and confirm taps go to the presenter,
 * which answers by switching the toolbar state, updating the remaining-character label, showing
 * the loader, or finishing with a result. Each invalidateOptionsMenu call rebuilds the
 * confirmation item from the stored toolbar state and the loader's visibility.
 */
package com.calriro.goodtalk_android.ui.channels.inbox.addItem;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.data.local.realm.PromptingQuestionsRealm;
import com.calriro.goodtalk_android.ui.SnackbarManager;
import com.calriro.goodtalk_android.ui.SoapBoxEditText;
import com.calriro.goodtalk_android.ui.SoapBoxTextView;
import com.calriro.goodtalk_android.ui.base.BaseActivity;
import com.calriro.goodtalk_android.ui.navigation.AddItemParameters;
import com.calriro.goodtalk_android.ui.utilities.KeyboardUtils;

import java.util.List;

public class AddItemActivity extends BaseActivity implements SuggestedItemsAdapter.OnSuggestedItemClickListener,
        AddItemMvpView {
    private static final String TAG = "AddItemActivity";

    @BindView(R.id.add_item_activity)
    ViewGroup addItemActivity;
    @BindView(R.id.add_item_toolbar)
    public Toolbar toolbar;
    @BindView(R.id.add_item_activity_item_input)
    public SoapBoxEditText itemInput;
    @BindView(R.id.add_item_activity_suggested_items_list)
    public RecyclerView suggestedItemsList;
    @BindView(R.id.add_item_activity_progress)
    public ProgressBar loader;

    private AddItemPresenter mPresenter;
    private SnackbarManager mSnackbarManager;
    /**
     * Created in setupSuggestedItemsList, which the presenter calls only in the two item modes, so
     * the suggestion callbacks below rely on that call having happened.
     */
    private SuggestedItemsAdapter mAdapter;

    /**
     * Starts as HIDE_MENU, so no confirmation menu is inflated until the presenter passes
     * SHOW_MENU to setToolBarState.
     */
    private int mToolBarState = AddItemPresenter.HIDE_MENU;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AddItemParameters parameters = new AddItemParameters(getActivityParameters());
        mPresenter = new AddItemPresenter(this, dataManager, parameters, schedulerProvider);
        mSnackbarManager = new SnackbarManager();

        // Runs last so the presenter can set up the toolbar, input and list for its mode through
        // this view.
        mPresenter.onCreate();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        mPresenter.onOptionsItemSelected(item.getItemId());

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (mToolBarState != AddItemPresenter.HIDE_MENU) {
            // inflates menu unless it is hidden; confirmation is disabled while loading
            getMenuInflater().inflate(R.menu.add_item_menu, menu);

            MenuItem confirmation = menu.findItem(R.id.confirmation);
            // A visible loader means a request is in flight, so the disabled item blocks a second
            // submission until hideLoading and another menu rebuild.
            confirmation.setEnabled(loader.getVisibility() != View.VISIBLE);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void setToolBarState(int state) {
        // Storing the state alone changes nothing on screen; invalidateOptionsMenu makes
        // onCreateOptionsMenu run again and read it.
        mToolBarState = state;
        invalidateOptionsMenu();
    }

    @Override
    public void finish(int result, int channelId, int itemId) {
        // A non-OK result goes back without extras; RESULT_OK (-1, which the presenter passes on
        // success) also carries the channel and item ids for the caller.
        setResult(result);

        if (result == RESULT_OK) {
            Intent intent = new Intent();
            intent.putExtra("channelId", channelId);
            intent.putExtra("itemId", itemId);

            setResult(result, intent);
        }

        super.finish();
    }

    @Override
    public void finish(int result) {
        setResult(result);

        super.finish();
    }

    @Override
    public void setupItemInputField(int hintResId) {
        itemInput.setHint(hintResId);
        // A watcher is added on every call, so a second call would report each change twice.
        // Programmatic setText calls from setItemInputField and the suggestion click also reach
        // the presenter through it.
        itemInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trimming keeps surrounding spaces out of the character count and out of the
                // unchanged check; e.g. "Budget " against the title "Budget" still hides the menu.
                mPresenter.onInputTextChanged(editable.toString().trim());
            }
        });
    }

    @Override
    public void setItemInputField(String text) {
        itemInput.setText(text);
        // Puts the cursor at the end; the setText above has already reported this text to the
        // presenter through the watcher.
        itemInput.setSelection(itemInput.length());
    }

    @Override
    public void setupToolbar(int stringResource) {
        setSupportActionBar(toolbar);

        setTitle(stringResource);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onSuggestedItemClicked(PromptingQuestionsRealm item) {
        itemInput.setText(""); // to set cursor at end of edittext input field
        // Each setText fires the watcher, so the presenter first sees empty text, which hides the
        // menu, and then the question text, which updates the menu and the remaining count.
        itemInput.setText(item.getQuestion());
        itemInput.setSelection(itemInput.getText().length());
    }

    @Override
    public void onSuggestedItemHeaderClicked(boolean collapse) {
        if (mAdapter.isExpanded()) {
            mAdapter.setExpanded(false);
            mAdapter.notifyDataSetChanged();
            mAdapter.collapseList();
        } else {
            mAdapter.setExpanded(true);
            mAdapter.notifyDataSetChanged();
            mAdapter.expandList();
        }
    }

    @Override
    public void onSuggestedItemShuffleClicked() {
        mAdapter.shuffleList();
    }

    @Override
    public void updateSuggestedItems(List<PromptingQuestionsRealm> items) {
        // Empty results hide the list and its divider with INVISIBLE, which keeps their space in
        // the layout, and leave the adapter's earlier items in place.
        final View divider = findViewById(R.id.add_item_activity_divider);

        if (!items.isEmpty()) {
            mAdapter.setItems(items);
            suggestedItemsList.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        } else {
            suggestedItemsList.setVisibility(View.INVISIBLE);
            divider.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_add_item;
    }

    @Override
    protected int getSnackbarParentViewId() {
        return 0;
    }

    @Override
    protected boolean shouldReceivePusherEvents() {
        return false;
    }

    @Override
    public void setupSuggestedItemsList() {
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setAutoMeasureEnabled(true);

        suggestedItemsList.setLayoutManager(linearLayoutManager);

        mAdapter = new SuggestedItemsAdapter(this, this);
        suggestedItemsList.setAdapter(mAdapter);
    }

    @Override
    public void hideKeyboard() {
        KeyboardUtils.hideKeyboard(this);
    }

    @Override
    public void onCreateItemError() {
        // Rebuilding the menu re-evaluates the confirmation item against the loader, which the
        // presenter hides right after this call.
        mSnackbarManager.show(addItemActivity, R.string.failed_to_add_item_try_again, 0);
        invalidateOptionsMenu();
    }

    @Override
    public void onUpdateItemError() {
        mSnackbarManager.show(addItemActivity, R.string.failed_to_update_item_try_again, 0);
        invalidateOptionsMenu();
    }

    @Override
    public void onUpdateChannelError() {
        mSnackbarManager.show(addItemActivity, R.string.failed_to_update_agenda_try_again, 0);
        invalidateOptionsMenu();
    }

    @Override
    public void onConfirmButtonClicked() {
        // Trimmed the same way as in the watcher so the limit check counts the same characters;
        // the presenter calls showLoading before starting its request, so the rebuild that follows
        // can disable confirmation.
        mPresenter.onConfirmButtonClicked(itemInput.getText().toString().trim());
        invalidateOptionsMenu();
    }

    @Override
    public void showLoading() {
        loader.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loader.setVisibility(View.GONE);
    }

    @Override
    public void setCharactersRemainingLabel(int remainingCharacterCount) {
        final SoapBoxTextView charactersRemainingLabel = findViewById(R.id.add_item_activity_characters_remaining_label);
        charactersRemainingLabel.setText(String.valueOf(remainingCharacterCount));

        // A negative count means the text is over the limit and turns the label red; e.g. 260
        // characters against 255 shows -5 in softRed, while 0 stays gray.
        int color = remainingCharacterCount < 0 ? getResources().getColor(R.color.softRed) :
                getResources().getColor(R.color.textGray);
        charactersRemainingLabel.setTextColor(color);
    }

    @Override
    public void onCharacterLimitExceededError(int errorResId) {
        mSnackbarManager.show(addItemActivity, errorResId, 0);
    }
}
