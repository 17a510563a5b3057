/*
 * Fetches one page of video search results and turns the JSON reply into a ResponseModel with
 * paging data and a list of VideoModel entries. getVideoList hands the URL to NetTools and reports
 * the outcome through ResponseListener, passing null when the reply is empty or cannot be parsed.
 */
package com.dorbedor.TopMall.model;

import android.text.TextUtils;

import com.dorbedor.TopMall.utils.NetTools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseModel {

    private int page;
    private int limit;
    private boolean has_more;
    private List<VideoModel> list;

    public int getPage() {
        return page;
    }

    public int getLimit() {
        return limit;
    }

    public boolean isHas_more() {
        return has_more;
    }

    public List<VideoModel> getList() {
        return list;
    }

    public interface ResponseListener{

        void callBack(ResponseModel model);

    }

    public static void getVideoList(String searchName, int page, final ResponseListener listener){
        // The query asks for 20 results per page in relevance order, with only the duration, id,
        // 360 thumbnail and title fields returned.
        String url = "https://api.dailymotion.com/videos?fields=duration,id%2Cthumbnail_360_url%2Ctitle%2C&languages=en&search="+searchName+"&sort=relevance&limit=20&page="+page;
        NetTools.getVideoList(url, new NetTools.NetListener() {
            @Override
            public void callBack(String json) {
                if (TextUtils.isEmpty(json)){
                    listener.callBack(null);
                }else {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        ResponseModel dto = new ResponseModel();
                        // optInt and optBoolean fall back to 0 and false when a key is missing, so
                        // absent paging fields do not fail the parse.
                        dto.page = jsonObject.optInt("page");
                        dto.limit = jsonObject.optInt("limit");
                        dto.has_more = jsonObject.optBoolean("has_more");
                        // getJSONArray throws when list is missing, which lands in the catch
                        // below.
                        JSONArray array = jsonObject.getJSONArray("list");
                        List<VideoModel> list_model = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.getJSONObject(i);
                            VideoModel dt = new VideoModel();
                            dt.setDuration(obj.optInt("duration"));
                            dt.setId(obj.optString("id"));
                            dt.setThumbnail_360_url(obj.optString("thumbnail_360_url"));
                            dt.setTitle(obj.optString("title"));
                            list_model.add(dt);
                        }
                        dto.list = list_model;
                        listener.callBack(dto);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A parse failure reaches the listener as null, the same signal as an
                        // empty reply.
                        listener.callBack(null);
                    }
                }
            }
        });
    }
}
