/*
 * Shows the home menu as a list and routes each tap by the type of the tapped row. onCreate fills
 * listModels once, and both the inner adapter and the click listener read it. Because both read
 * the same list, a row's list position is also its index into listModels. MAdapter draws each row
 * from the model's image, name and description, and it reuses a recycled view when the ListView
 * passes one. Three row types start screens of this app, and two send an ACTION_VIEW intent to an
 * address.
 */
package com.dorbedor.TopMall.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorbedor.TopMall.R;
import com.dorbedor.TopMall.model.MainListModel;

import java.util.List;

/**
 * Home menu: the rows of MainListModel.getMainModelList() in order. A tapped row opens its screen
 * or its store page.
 */
public class MainAct extends AppCompatActivity {

    /**
     * The adapter and the click listener both index this list by list position. Nothing calls
     * notifyDataSetChanged, so changing or replacing the list after setAdapter would not reach the
     * ListView.
     */
    private List<MainListModel> listModels;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // This must run before setAdapter, because the adapter's getCount reads listModels as soon
        // as the list lays out.
        listModels = MainListModel.getMainModelList();
        ListView mainList = findViewById(R.id.main_list);
        mainList.setAdapter(new MAdapter());
        mainList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item at this position is listModels.get(position), as getItem shows, so the
                // tapped row and its type agree. A type that matches no case does nothing.
                switch (listModels.get(position).getTp()) {
                    case MainListModel.VIDEO:
                        startActivity(new Intent(getApplicationContext(), VideoAct.class));
                        break;
                    case MainListModel.GUIDE:
                        startActivity(new Intent(getApplicationContext(), GuideAct.class));
                        break;
                    case MainListModel.TIPS:
                        startActivity(new Intent(getApplicationContext(), TipsAct.class));
                        break;
                    case MainListModel.MORE:
                        // The address comes from the more_url string resource. If no installed app
                        // handles ACTION_VIEW for it, startActivity throws
                        // ActivityNotFoundException.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.more_url))));
                        break;
                    case MainListModel.RATEME:
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + getPackageName())));
                        break;
                }
            }
        });
    }

    private class MAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return listModels.size();
        }

        @Override
        public MainListModel getItem(int position) {
            return listModels.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so the id passed to onItemClick always equals the
            // position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // adp_main is inflated only when the ListView offers no recycled row. A recycled row
            // has its image, name and description all overwritten below, so nothing from its
            // earlier item remains.
            if (convertView == null) {
                convertView = View.inflate(getApplicationContext(), R.layout.adp_main, null);
            }
            MainListModel model = getItem(position);
            ((ImageView) convertView.findViewById(R.id.main_img)).setImageResource(model.getImg());
            ((TextView) convertView.findViewById(R.id.main_name)).setText(model.getName());
            ((TextView) convertView.findViewById(R.id.main_desc)).setText(model.getDesc());
            return convertView;
        }
    }
}
