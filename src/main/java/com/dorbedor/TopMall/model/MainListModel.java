/*
 * Builds the fixed set of home-screen entries, each tying a type code to an icon and two string
 * resources. getMainModelList creates a new list on every call, and a caller can switch on getTp
 * to decide which action an entry triggers.
 */
package com.dorbedor.TopMall.model;

import com.dorbedor.TopMall.R;

import java.util.ArrayList;
import java.util.List;

public class MainListModel {

    /**
     * Type codes kept in tp; their distinct values let a caller tell the five entries apart.
     */
    public static final int GUIDE = 100;
    public static final int TIPS = 101;
    public static final int MORE = 102;
    public static final int VIDEO = 103;
    public static final int RATEME = 104;

    /**
     * Apart from tp, these fields hold Android resource ids, not text or images: name and desc are
     * string ids and img is a mipmap id, so a Context is needed to resolve them.
     */
    private int tp;
    private int img;
    private int name;
    private int desc;

    /**
     * Entries are appended in display order, video first and rate-me last; reordering these blocks
     * changes the order a list shows them in.
     */
    public static List<MainListModel> getMainModelList(){
        List<MainListModel> listModels = new ArrayList<>();
        MainListModel model;
        model = new MainListModel();
        model.setTp(VIDEO);
        model.setImg(R.mipmap.ic_video);
        model.setName(R.string.home_video);
        model.setDesc(R.string.home_video_desc);
        listModels.add(model);
        model = new MainListModel();
        model.setTp(GUIDE);
        model.setImg(R.mipmap.ic_guide);
        model.setName(R.string.home_guide);
        model.setDesc(R.string.home_guide_desc);
        listModels.add(model);
        model = new MainListModel();
        model.setTp(TIPS);
        model.setImg(R.mipmap.ic_tips);
        model.setName(R.string.home_tips);
        model.setDesc(R.string.home_tips_desc);
        listModels.add(model);
        model = new MainListModel();
        model.setTp(MORE);
        model.setImg(R.mipmap.ic_more);
        model.setName(R.string.home_more);
        model.setDesc(R.string.home_more_desc);
        listModels.add(model);
        model = new MainListModel();
        model.setTp(RATEME);
        model.setImg(R.mipmap.ic_rate_me);
        model.setName(R.string.home_rate_me);
        model.setDesc(R.string.home_rate_me_desc);
        listModels.add(model);
        return listModels;
    }

    public int getTp() {
        return tp;
    }

    public void setTp(int tp) {
        this.tp = tp;
    }

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public int getName() {
        return name;
    }

    public void setName(int name) {
        this.name = name;
    }

    public int getDesc() {
        return desc;
    }

    public void setDesc(int desc) {
        this.desc = desc;
    }
}
