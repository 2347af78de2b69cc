// Stand-in for the Baidu search SDK (com.baidu.mapapi.search): suggestion search answers.
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {
    void onGetSuggestionResult(SuggestionResult suggestionResult);
}
