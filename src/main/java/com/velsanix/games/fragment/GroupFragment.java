/*
 * Shows the user's groups in a grid, loaded from the server once when the fragment is created.
 * LoadGroupsTask posts the stored user id, turns each element of the reply's data array into a
 * JSONObject and binds a new GroupAdapter over them. initViews() binds the grid to the current
 * groups list, so a view made again after a load shows the loaded groups without another request.
 * The static AppUtils.fragmentActive flag is set on resume and cleared on destroy.
 */
package com.velsanix.games.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Toast;

import com.velsanix.games.R;
import com.velsanix.games.adapter.GroupAdapter;
import com.velsanix.games.util.ApiConstants;
import com.velsanix.games.util.AppUtils;
import com.velsanix.games.util.Prefs;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupFragment extends Fragment {
    private GridView gridView;
    private ArrayList<JSONObject> groups;

    private void initViews(View view) {
        // Starts empty so the list is non-null before the first load returns, and is kept with the
        // fragment, so a view made again shows the groups already loaded.
        if (groups == null)
            groups = new ArrayList<>();
        gridView = (GridView) view.findViewById(R.id.gvGroup);
        gridView.setAdapter(new GroupAdapter(getActivity(), groups));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a network no load starts and the grid stays bound to the empty list.
        if (AppUtils.isNetworkAvailable(getActivity(), true))
            new LoadGroupsTask().execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_group, container, false);

        initViews(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.fragmentActive = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUtils.fragmentActive = false;
    }

    private class LoadGroupsTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AppUtils.showProgress(getActivity());
        }

        @Override
        protected String doInBackground(Void... params) {
            HashMap<String, String> data = new HashMap<>();
            data.put(ApiConstants.USER_ID, Prefs.getUserId());
            return AppUtils.postRequest(ApiConstants.URL_GROUPS, data);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                AppUtils.hideProgress();
                try {
                    // A fresh list replaces the old one before parsing, so a false or unparsable
                    // reply leaves groups empty while the grid keeps its current adapter.
                    groups = new ArrayList<>();
                    JSONObject object = new JSONObject(result);
                    // Compared as a string, so both a JSON true and the string "true" count as
                    // success.
                    if (object.getString(ApiConstants.STATUS).equals("true")) {
                        JSONArray jsonArray = object.getJSONArray(ApiConstants.DATA);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            groups.add(jsonArray.getJSONObject(i));
                        }
                        // The grid gets a new adapter because the one from initViews() still
                        // refers to the previous list object.
                        GroupAdapter adapter = new GroupAdapter(getActivity(), groups);
                        gridView.setAdapter(adapter);
                    } else {
                        // On a false status the server's message is shown and the grid is left as
                        // it was.
                        Toast.makeText(getActivity(), object.getString(ApiConstants.MESSAGE), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    AppUtils.showMessage(getString(R.string.no_answer));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
