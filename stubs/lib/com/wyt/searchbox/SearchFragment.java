// Stand-in for SearchBox (com.wyt.searchbox), not served on Maven Central: only the members this app calls.
package com.wyt.searchbox;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wyt.searchbox.custom.IOnSearchClickListener;
import com.wyt.searchbox.utils.KeyBoardUtils;

/** A dialog with a search field and a 搜索 button; searching hands the text to the listener and closes. */
public class SearchFragment extends DialogFragment {

    private IOnSearchClickListener onSearchClickListener;
    private EditText etSearch;

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    public void setOnSearchClickListener(IOnSearchClickListener onSearchClickListener) {
        this.onSearchClickListener = onSearchClickListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.HORIZONTAL);
        etSearch = new EditText(getContext());
        etSearch.setHint("请输入关键字");
        etSearch.setSingleLine(true);
        etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                search();
                return true;
            }
        });
        root.addView(etSearch, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button btnSearch = new Button(getContext());
        btnSearch.setText("搜索");
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        root.addView(btnSearch);
        return root;
    }

    /**
     * No search history is kept here, unlike the real SearchFragment, which lists and saves past
     * keywords.
     */
    private void search() {
        String keyword = etSearch.getText().toString().trim();
        KeyBoardUtils.closeKeyboard(getContext(), etSearch);
        if (onSearchClickListener != null) {
            onSearchClickListener.OnSearchClick(keyword);
        }
        dismiss();
    }
}
