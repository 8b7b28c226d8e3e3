/*
 * Builds a search screen with a text search, a saved search history and tappable grids of areas,
 * types, years and popular searches, and each tap opens MainActivity with one filter extra.
 * onCreateView sends four HttpUtil requests tagged "71" to "74", and onResume sends "75". The
 * replies come back through readspon, which hands each tagged reply to an AsyncTask. That task
 * parses the JSON into a shared list field and then lays the list out in its TableLayout. The
 * history is a JSON string list kept in sealog.json, newest first and capped at six. clickl
 * rewrites it, and every create and resume reloads it.
 */
package com.garlatec.bonglibanapp.Fragmentaction;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garlatec.bonglibanapp.R;
import com.garlatec.bonglibanapp.action.appstatic;
import com.garlatec.bonglibanapp.action.chktype;
import com.garlatec.bonglibanapp.action.jsonfromlist;
import com.garlatec.bonglibanapp.activity.MainActivity;
import com.garlatec.bonglibanapp.activity.RequestVideoActivity;
import com.garlatec.bonglibanapp.model.areamodel;
import com.garlatec.bonglibanapp.model.seamodel;
import com.garlatec.bonglibanapp.model.typemodel;
import com.garlatec.bonglibanapp.model.yearmodel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索界面
 */
public class SeachFragment extends BaseAFragment {
    /**
     * The annotated fields below are bound by ViewUtils.inject in onCreateView and stay null until
     * that call has run.
     */
    @ViewInject(R.id.searchedit)
    EditText searchedit;
    @ViewInject(R.id.searchbtn)
    Button searchbtn;
    @ViewInject(R.id.sealoglinear)
    LinearLayout sealoglinear;
    /**
     * Each table is filled by one AsyncTask below: tabone holds the history, tabtwo popular
     * searches, tabthree types, tabfor areas and tabfive years.
     */
    @ViewInject(R.id.tabone)
    TableLayout tabone;
    @ViewInject(R.id.tabfor)
    TableLayout tabfor;
    @ViewInject(R.id.tabtwo)
    TableLayout tabtwo;
    @ViewInject(R.id.tabthree)
    TableLayout tabthree;
    @ViewInject(R.id.tabfive)
    TableLayout tabfive;
    /**
     * Tapping this clears the saved history through clickl.
     */
    @ViewInject(R.id.delsealogtxt)
    LinearLayout delsealogtxt;
    /**
     * Shows the request count from the "75" reply, formatted in readspon.
     */
    @ViewInject(R.id.reqeuestnumtxt)
    TextView reqeuestnumtxt;
    /**
     * Opens RequestVideoActivity when tapped.
     */
    @ViewInject(R.id.linone)
    LinearLayout linone;

    /**
     * Each list stays null until its AsyncTask parses the matching reply in onProgressUpdate.
     * Click handlers read these fields at tap time, not a copy taken when the grid was built.
     */
    List<typemodel> listtype = null;
    List<areamodel> listarea = null;
    List<yearmodel> listyear = null;
    List<seamodel> listsea = null;
    /**
     * Search history, newest first and at most six entries after a search. It is null when nothing
     * is loaded or after the history is cleared.
     */
    List<String> liststr = null;
    /**
     * History file read and written through appstatic; empty content means there is no history.
     */
    String savefilename = "sealog.json";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setFragmentContentView(R.layout.activity_sea);

        // Binds the annotated fields and the clickl handler against view, so it must run before
        // any of those fields is touched below.
        ViewUtils.inject(this, view);

        // Sets the title, then sends four requests whose tags "71" to "74" pick the branch in
        // readspon. They are not sent again in onResume, so these four grids are filled once per
        // created view.
        centertxt("搜索");

        //产地
        HttpUtil("area", null, "71", 1, "");

        //类型
        HttpUtil("type", null, "72", 1, "");

        //年份
        HttpUtil("year", null, "73", 1, "");

        //热门搜索
        HttpUtil("searchfilm", null, "74", 1, "");

        //搜索记录
        try {
            // An unreadable file or malformed JSON lands in the catch, which only logs and leaves
            // the panel visibility as it was.
            String tmpstr = appstatic.readfile(savefilename);
            if (tmpstr != null && !tmpstr.equals("")) {
                // Gson needs the TypeToken to keep the List<String> element type; content such as
                // ["a","b"] gives a two-element list. A parse that yields null takes the else
                // branch and hides the panel.
                liststr = new Gson().fromJson(tmpstr, new TypeToken<List<String>>() {
                }.getType());
                if (liststr != null) {
                    sealoglinear.setVisibility(View.VISIBLE);
                    // asyncseastr does no background work; it only redraws the history grid in
                    // onPostExecute on the UI thread.
                    new asyncseastr().execute();
                } else {
                    sealoglinear.setVisibility(View.GONE);
                }
            } else {
                sealoglinear.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        //搜索记录
        try {
            // Same history load as in onCreateView. It runs again here so that a search saved
            // before leaving for MainActivity appears on return. On the first show both paths run,
            // which does not duplicate entries because asyncseastr clears tabone before drawing.
            String tmpstr = appstatic.readfile(savefilename);
            if (tmpstr != null && !tmpstr.equals("")) {
                liststr = new Gson().fromJson(tmpstr, new TypeToken<List<String>>() {
                }.getType());
                if (liststr != null) {
                    sealoglinear.setVisibility(View.VISIBLE);
                    new asyncseastr().execute();
                } else {
                    sealoglinear.setVisibility(View.GONE);
                }
            } else {
                sealoglinear.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //想要影片的数量
        HttpUtil("requestvideo/rqnum", null, "75", 1, "");
    }

    /**
     * Each init helper hands the raw reply to its AsyncTask; parsing and drawing happen in that
     * task's callbacks, not here.
     */
    private void initarea(String spon) {
        new asyncarea(spon).execute();
    }

    private void inittype(String spon) {
        new asynctype(spon).execute();
    }

    private void inityear(String spon) {
        new asyncyear(spon).execute();
    }

    private void initsea(String spon) {
        new asyncsea(spon).execute();
    }


    /**
     * Callback for every HttpUtil reply, keyed by the tag sent with the request. In each branch a
     * false result from jsonaction lets the data be used, while true passes appstatic.errorcode to
     * errorcodetoaction. Tags other than "71" to "75" get only the base class handling.
     */
    @Override
    public void readspon(String spon, String onResult) {
        super.readspon(spon, onResult);

        if (onResult.equals("71")) {
            if (!jsonaction(spon)) {
                initarea(spon);
            } else {
                errorcodetoaction(activity, appstatic.errorcode);
            }
        } else if (onResult.equals("72")) {
            if (!jsonaction(spon)) {
                inittype(spon);
            } else {
                errorcodetoaction(activity, appstatic.errorcode);
            }
        } else if (onResult.equals("73")) {
            if (!jsonaction(spon)) {
                inityear(spon);
            } else {
                errorcodetoaction(activity, appstatic.errorcode);
            }
        } else if (onResult.equals("74")) {
            if (!jsonaction(spon)) {
                initsea(spon);
            } else {
                errorcodetoaction(activity, appstatic.errorcode);
            }
        } else if (onResult.equals("75")) {
            if (!jsonaction(spon)) {
                // Builds text such as 共12人求片 from the count that jsonfromlist reads out of the
                // reply.
                reqeuestnumtxt.setText("共" + new jsonfromlist(spon).rqnum() + "人求片");
            } else {
                errorcodetoaction(activity, appstatic.errorcode);
            }
        }
    }

    /**
     * One handler serves the three clickable views, which it tells apart by id.
     */
    @OnClick({R.id.searchbtn, R.id.delsealogtxt, R.id.linone})
    public void clickl(View v) {
        // An empty search box does nothing. Otherwise the typed text goes to MainActivity under
        // "filmname" and is also saved to the history.
        if (v.getId() == R.id.searchbtn) {
            //搜索
            if (!searchedit.getText().toString().equals("")) {

                Intent ii = new Intent(context, MainActivity.class);
                ii.putExtra("filmname", searchedit.getText().toString());
                context.startActivity(ii);
                context.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);

                //保存搜索记录，最多6条
                if (liststr == null) {
                    liststr = new ArrayList<>();
                }
                // The newest search goes to the front, and when that makes seven entries the last,
                // oldest one is dropped. For example, six saved terms plus a new one leave the new
                // term and the five most recent old ones. Nothing checks for repeats, so the same
                // term can appear twice.
                liststr.add(0, searchedit.getText().toString());
                if (liststr.size() > 6) {
                    liststr.remove(liststr.size() - 1);
                }
                // The whole list is rewritten as a JSON array each time. The on-screen history
                // grid is not redrawn here; it changes on the next onResume or onCreateView load.
                String res = new Gson().toJson(liststr);
                try {
                    appstatic.writeFile(savefilename, res);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Clearing the box after saving means a second tap with nothing typed is ignored.
                searchedit.setText("");
            }
        } else if (v.getId() == R.id.delsealogtxt) {
            //删除搜索记录
            liststr = null;
            // Clearing writes an empty string rather than an empty list, so the next load sees ""
            // and hides the panel without parsing. With liststr set to null, the next search
            // starts a fresh list.
            sealoglinear.setVisibility(View.GONE);
            try {
                appstatic.writeFile(savefilename, "");
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (v.getId() == R.id.linone) {
            //去求片页面
            Intent ii = new Intent(context, RequestVideoActivity.class);
            context.startActivity(ii);
            context.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        }
    }

    /**
     * Draws the area grid in tabfor. doInBackground only republishes the reply, so parsing runs in
     * onProgressUpdate on the UI thread. This relies on AsyncTask delivering that progress message
     * before onPostExecute, since both are posted in order to the main thread.
     */
    class asyncarea extends AsyncTask<Void, String, Void> {

        String jsonstr = "";
        /**
         * Loop counter kept as a field. Click handlers read the index from the view tag instead,
         * because once the loop ends this field equals the list size.
         */
        int i = 0;

        public asyncarea(String jsonstr) {
            this.jsonstr = jsonstr;
        }

        @Override
        protected Void doInBackground(Void... params) {
            publishProgress(jsonstr);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Any exception while drawing is swallowed, and the rows already added stay in the
            // table.
            try {
                if (listarea != null) {

                    tabfor.setStretchAllColumns(true);
                    TableRow row = null;

                    for (i = 0; i < listarea.size(); i++) {

                        // Three cells per row: a new TableRow starts at indexes 0, 3, 6 and so on,
                        // and is attached to tabfor in the same pass. The next two cells then go
                        // into a row already in the table, so 5 areas give rows [0,1,2] and [3,4].
                        if (i % 3 == 0) {
                            row = new TableRow(context);
                        }

                        TextView textView = new TextView(context);
                        textView.setText(listarea.get(i).getAreaname());
                        textView.setTextSize(22);
                        textView.setTextColor(context.getResources().getColor(R.color.mainheadcolor));

                        TableRow gearrow = new TableRow(context);
                        gearrow.addView(textView);
                        gearrow.setGravity(Gravity.CENTER);


                        TableRow.LayoutParams tLayoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                        tLayoutParams.setMargins(12, 6, 12, 8);
                        gearrow.setLayoutParams(tLayoutParams);

                        // The position tag is parsed back in onClick to pick the area, and that
                        // area's id goes to MainActivity as "areaid".
                        gearrow.setTag(i);
                        gearrow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int tmpi = Integer.parseInt(v.getTag().toString());

                                Intent ii = new Intent(context, MainActivity.class);
                                ii.putExtra("areaid", listarea.get(tmpi).getId());
                                context.startActivity(ii);
                                context.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                            }
                        });

                        row.addView(gearrow);

                        if (i % 3 == 0 || i == listarea.size() - 1) {
                            tabfor.addView(row);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }

        @Override
        protected void onProgressUpdate(String... values) {
            // Runs on the UI thread before onPostExecute and replaces listarea. If parsing yields
            // null, onPostExecute draws nothing.
            listarea = new jsonfromlist(values[0]).listarea();
        }
    }

    /**
     * Draws the popular-search grid in tabtwo, two cells per row, using the same publish-then-draw
     * order as asyncarea. A tap searches by the entry's name under "filmname".
     */
    class asyncsea extends AsyncTask<Void, String, Void> {

        String jsonstr = "";
        int i = 0;

        public asyncsea(String jsonstr) {
            this.jsonstr = jsonstr;
        }

        @Override
        protected Void doInBackground(Void... params) {
            publishProgress(jsonstr);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                if (listsea != null) {

                    tabtwo.setStretchAllColumns(true);
                    TableRow row = null;

                    for (i = 0; i < listsea.size(); i++) {

                        // Rows start at even indexes, so 5 entries give rows [0,1], [2,3] and [4].
                        if (i % 2 == 0) {
                            row = new TableRow(context);
                        }

                        TextView textView = new TextView(context);
                        textView.setText(listsea.get(i).getSeaname());
                        textView.setTextSize(22);
                        textView.setTextColor(context.getResources().getColor(R.color.mainheadcolor));

                        // Entries whose istop is "1" get a picture after the name. An ImageSpan
                        // covers indexes 0 to 4 of the four-character placeholder "icon", so the
                        // image shows instead of the letters.
                        if (listsea.get(i).getIstop().equals("1")) {
                            Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.huo);
                            ImageSpan imgSpan = new ImageSpan(b);
                            SpannableString spanString = new SpannableString("icon");
                            spanString.setSpan(imgSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            textView.append(spanString);
                        }

                        TableRow gearrow = new TableRow(context);
                        gearrow.addView(textView);

                        TableRow.LayoutParams tLayoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                        tLayoutParams.setMargins(12, 6, 12, 8);
                        gearrow.setLayoutParams(tLayoutParams);

                        gearrow.setTag(i);
                        gearrow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int tmpi = Integer.parseInt(v.getTag().toString());

                                Intent ii = new Intent(context, MainActivity.class);
                                ii.putExtra("filmname", listsea.get(tmpi).getSeaname());
                                context.startActivity(ii);
                                context.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                            }
                        });

                        row.addView(gearrow);

                        if (i % 2 == 0 || i == listsea.size() - 1) {
                            tabtwo.addView(row);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }

        @Override
        protected void onProgressUpdate(String... values) {
            // Fills listsea from the reply before onPostExecute reads it.
            listsea = new jsonfromlist(values[0]).listsea();
        }
    }

    /**
     * Redraws the history grid from liststr, two cells per row. Unlike the other grids it calls
     * removeAllViews first, because it runs on every load and would otherwise append the same
     * terms again.
     */
    class asyncseastr extends AsyncTask<Void, Void, Void> {
        int i = 0;

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                if (liststr != null) {
                    tabone.removeAllViews();
                    tabone.setStretchAllColumns(true);
                    TableRow row = null;

                    for (i = 0; i < liststr.size(); i++) {

                        if (i % 2 == 0) {
                            row = new TableRow(context);
                        }

                        TextView textView = new TextView(context);
                        textView.setText(liststr.get(i).toString());
                        textView.setTextSize(22);
                        textView.setTextColor(context.getResources().getColor(R.color.mainheadcolor));

                        TableRow gearrow = new TableRow(context);
                        gearrow.addView(textView);

                        TableRow.LayoutParams tLayoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                        tLayoutParams.setMargins(12, 6, 12, 8);
                        gearrow.setLayoutParams(tLayoutParams);

                        gearrow.setTag(i);
                        gearrow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The tag gives the position, and liststr is read at tap time to
                                // rerun that term as a film name search.
                                int tmpi = Integer.parseInt(v.getTag().toString());
                                Intent ii = new Intent(context, MainActivity.class);
                                ii.putExtra("filmname", liststr.get(tmpi).toString());
                                context.startActivity(ii);
                                context.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                            }
                        });

                        row.addView(gearrow);

                        if (i % 2 == 0 || i == liststr.size() - 1) {
                            tabone.addView(row);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }


    /**
     * Draws the type grid in tabthree, three cells per row like asyncarea, and a tap sends the
     * type id as "typeid".
     */
    class asynctype extends AsyncTask<Void, String, Void> {

        String jsonstr = "";
        int i = 0;

        public asynctype(String jsonstr) {
            this.jsonstr = jsonstr;
        }

        @Override
        protected Void doInBackground(Void... params) {
            publishProgress(jsonstr);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                if (listtype != null) {

                    tabthree.setStretchAllColumns(true);
                    TableRow row = null;

                    for (i = 0; i < listtype.size(); i++) {

                        if (i % 3 == 0) {
                            row = new TableRow(context);
                        }

                        TextView textView = new TextView(context);
                        textView.setText(listtype.get(i).getTypename());
                        textView.setTextSize(22);
                        textView.setTextColor(context.getResources().getColor(R.color.mainheadcolor));

                        TableRow gearrow = new TableRow(context);
                        gearrow.addView(textView);
                        gearrow.setGravity(Gravity.CENTER);

                        TableRow.LayoutParams tLayoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                        tLayoutParams.setMargins(12, 6, 12, 8);
                        gearrow.setLayoutParams(tLayoutParams);

                        gearrow.setTag(i);
                        gearrow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int tmpi = Integer.parseInt(v.getTag().toString());
                                Intent ii = new Intent(context, MainActivity.class);
                                ii.putExtra("typeid", listtype.get(tmpi).getId());
                                context.startActivity(ii);
                                context.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                            }
                        });

                        row.addView(gearrow);

                        if (i % 3 == 0 || i == listtype.size() - 1) {
                            tabthree.addView(row);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }

        @Override
        protected void onProgressUpdate(String... values) {
            // Fills listtype from the reply before onPostExecute reads it.
            listtype = new jsonfromlist(values[0]).listtype();
        }
    }

    /**
     * Draws the year grid in tabfive, three cells per row, with the same publish-then-draw order
     * as the other grids.
     */
    class asyncyear extends AsyncTask<Void, String, Void> {

        String jsonstr = "";
        int i = 0;

        public asyncyear(String jsonstr) {
            this.jsonstr = jsonstr;
        }

        @Override
        protected Void doInBackground(Void... params) {
            publishProgress(jsonstr);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                if (listyear != null) {

                    tabfive.setStretchAllColumns(true);
                    TableRow row = null;

                    for (i = 0; i < listyear.size(); i++) {
                        if (i % 3 == 0) {
                            row = new TableRow(context);
                        }

                        TextView textView = new TextView(context);
                        textView.setText(listyear.get(i).getYearname());
                        textView.setTextSize(22);
                        textView.setTextColor(context.getResources().getColor(R.color.mainheadcolor));

                        TableRow gearrow = new TableRow(context);
                        gearrow.addView(textView);
                        gearrow.setGravity(Gravity.CENTER);

                        TableRow.LayoutParams tLayoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                        tLayoutParams.setMargins(12, 6, 12, 8);
                        gearrow.setLayoutParams(tLayoutParams);

                        gearrow.setTag(i);
                        gearrow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int tmpi = Integer.parseInt(v.getTag().toString());
                                Intent ii = new Intent(context, MainActivity.class);
                                // Unlike area and type, this sends no model id. "yearid" carries
                                // whatever chktype.within returns for the year name and 4.
                                ii.putExtra("yearid", new chktype().within(listyear.get(tmpi).getYearname(), 4));
                                context.startActivity(ii);
                                context.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                            }
                        });

                        row.addView(gearrow);

                        if (i % 3 == 0 || i == listyear.size() - 1) {
                            tabfive.addView(row);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }

        @Override
        protected void onProgressUpdate(String... values) {
            // Fills listyear from the reply before onPostExecute reads it.
            listyear = new jsonfromlist(values[0]).listyear();
        }
    }


}
