// Stand-in for CityPicker (com.zaaach.citypicker): the full-screen picker: search box, located
// city, hot cities and the A-Z city list read from res/raw/cp_cities.json.
package com.zaaach.citypicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.LocatedCity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class CityPickerDialogFragment extends DialogFragment {
    static final int LOCATING = 123;
    static final int SUCCESS = 132;
    static final int FAILURE = 321;
    private static final int HOT_PER_ROW = 4;

    private boolean enableAnim;
    private LocatedCity locatedCity;
    private int locateState = LOCATING;
    private OnPickListener onPickListener;

    private final List<City> allCities = new ArrayList<>();
    private final List<City> hotCities = new ArrayList<>();
    private final List<Object> rows = new ArrayList<>();
    private TextView locatedView;
    private View emptyView;
    private RowAdapter adapter;

    void setup(boolean enableAnim, LocatedCity locatedCity, OnPickListener listener) {
        this.enableAnim = enableAnim;
        this.locatedCity = locatedCity;
        this.locateState = locatedCity == null ? LOCATING : SUCCESS;
        this.onPickListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        loadCities(requireContext());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        if (window != null && !enableAnim) {
            window.setWindowAnimations(0);
        }
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cp_dialog_city_picker, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onPickListener != null) {
                    onPickListener.onCancel();
                }
            }
        });
        final EditText search = view.findViewById(R.id.cp_search_box);
        final View clear = view.findViewById(R.id.cp_clear_all);
        clear.setVisibility(View.GONE);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search.setText("");
            }
        });
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                filter(s.toString());
            }
        });

        locatedView = view.findViewById(R.id.cp_located_city);
        locatedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (locateState == SUCCESS && locatedCity != null && locatedCity.getName() != null) {
                    pick(0, locatedCity);
                } else if (locateState == FAILURE) {
                    locationChanged(null, LOCATING);
                    if (onPickListener != null) {
                        onPickListener.onLocate();
                    }
                }
            }
        });
        showLocated();

        LinearLayout hotList = view.findViewById(R.id.cp_hot_list);
        LinearLayout row = null;
        for (int i = 0; i < hotCities.size(); i++) {
            if (i % HOT_PER_ROW == 0) {
                row = new LinearLayout(requireContext());
                row.setOrientation(LinearLayout.HORIZONTAL);
                hotList.addView(row);
            }
            final int position = i;
            TextView hot = cell(requireContext(), hotCities.get(i).getName());
            hot.setGravity(Gravity.CENTER);
            hot.setBackgroundColor(Color.parseColor("#F0F0F0"));
            hot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pick(position, hotCities.get(position));
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            params.setMargins(dp(4), dp(4), dp(4), dp(4));
            row.addView(hot, params);
        }
        for (int i = hotCities.size() % HOT_PER_ROW; row != null && i > 0 && i < HOT_PER_ROW; i++) {
            row.addView(new View(requireContext()), new LinearLayout.LayoutParams(0, 0, 1f));
        }

        emptyView = view.findViewById(R.id.cp_empty_view);
        ListView list = view.findViewById(R.id.cp_city_list);
        adapter = new RowAdapter();
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Object item = rows.get(position);
                if (item instanceof City) {
                    pick(position, (City) item);
                }
            }
        });
        filter("");

        if (locatedCity == null && onPickListener != null) {
            onPickListener.onLocate();
        }
    }

    void locationChanged(LocatedCity location, int state) {
        if (location != null) {
            locatedCity = location;
        }
        locateState = state;
        showLocated();
    }

    private void showLocated() {
        if (locatedView == null) {
            return;
        }
        if (locateState == SUCCESS && locatedCity != null && locatedCity.getName() != null && !locatedCity.getName().isEmpty()) {
            locatedView.setText(locatedCity.getName());
        } else if (locateState == LOCATING) {
            locatedView.setText("正在定位…");
        } else {
            locateState = FAILURE;
            locatedView.setText("定位失败，点击重试");
        }
    }

    private void pick(int position, City city) {
        dismiss();
        if (onPickListener != null) {
            onPickListener.onPick(position, city);
        }
    }

    /** Rows of the list: a letter header (String) before each group, then its cities; a search shows only matches. */
    private void filter(String key) {
        rows.clear();
        String k = key.trim().toLowerCase(Locale.ROOT);
        String letter = null;
        for (City city : allCities) {
            if (!k.isEmpty()) {
                if (city.getName().contains(k) || city.getPinyin().startsWith(k)) {
                    rows.add(city);
                }
                continue;
            }
            String first = city.getPinyin().substring(0, 1).toUpperCase(Locale.ROOT);
            if (!first.equals(letter)) {
                letter = first;
                rows.add(letter);
            }
            rows.add(city);
        }
        emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    private void loadCities(Context context) {
        allCities.clear();
        hotCities.clear();
        try {
            JSONArray array = new JSONArray(readRaw(context, R.raw.cp_cities));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                City city = new City(o.getString("name"), o.getString("province"), o.getString("pinyin"), o.getString("code"));
                allCities.add(city);
                if (o.optBoolean("hot")) {
                    hotCities.add(city);
                }
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cp_cities.json unreadable", e);
        }
        Collections.sort(allCities, new Comparator<City>() {
            @Override
            public int compare(City a, City b) {
                return a.getPinyin().compareTo(b.getPinyin());
            }
        });
    }

    private static String readRaw(Context context, int id) throws IOException {
        InputStream in = context.getResources().openRawResource(id);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    private TextView cell(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.parseColor("#333333"));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setPadding(dp(12), dp(10), dp(12), dp(10));
        return view;
    }

    private int dp(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private class RowAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return rows.get(position) instanceof City ? 0 : 1;
        }

        @Override
        public boolean isEnabled(int position) {
            return rows.get(position) instanceof City;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Object item = rows.get(position);
            TextView view = convertView instanceof TextView ? (TextView) convertView : cell(parent.getContext(), "");
            if (item instanceof City) {
                view.setText(((City) item).getName());
                view.setBackgroundColor(Color.WHITE);
            } else {
                view.setText((String) item);
                view.setBackgroundColor(Color.parseColor("#F5F5F5"));
            }
            return view;
        }
    }
}
