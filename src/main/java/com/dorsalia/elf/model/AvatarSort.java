/*
 * Models avatar categories read from JSON and builds the address of each category page. After a
 * page is parsed into a ResultBean, resolveImageUrls walks every category's pictures and fills in
 * their base, thumbnail and preview strings from extras stored on that result. It must run before
 * those picture getters are read.
 */
package com.dorsalia.elf.model;

import com.obvotra.android.json.annotations.JsonName;
import com.dorsalia.instrument.bean.Bean;
import com.dorsalia.instrument.bean.ResultBean;

import java.util.List;

/**
 * 头像分类的Model
 */

public class AvatarSort extends Bean {

  /**
   * Appends the page number and ".json" to a fixed prefix, so page 3 gives a name ending in
   * "lc-3.json". pageAt is not range-checked.
   */
  public static String getSortUrl(int pageAt) {
    return "https://cdn.example/content/json/avatars/lc-" + pageAt + ".json";
  }

  /**
   * Does nothing when the result's data list is null, and skips any category whose imgs is null.
   */
  public static void resolveImageUrls(ResultBean<List<AvatarSort>> resultBean) {
    List<AvatarSort> avatarSortList = resultBean.data;
    if (avatarSortList != null) {
      String thumbnailPropety = resultBean.getExtra("tp");
      String previewPropety = resultBean.getExtra("pp");
      String baseUrl = resultBean.getExtra("bu");
      for (AvatarSort avatarSort : avatarSortList) {
        List<Picture> pictures = avatarSort.imgs;
        if (pictures != null) {
          for (int j = 0; j < pictures.size(); j++) {
            Picture picture = pictures.get(j);

            // Every picture is set to TYPE_AVATAR, whatever type it was parsed with.
            picture.setType(Picture.TYPE_AVATAR);
            String inPath =picture.getIn();
            // The extras under keys tp and pp are appended to bu plus the picture's in path.
            // Example: bu "B/", in "x", tp "_t" gives "B/x_t". The base URL is bu plus in with no
            // suffix.
            picture.setThumbnailProperty(baseUrl + inPath + thumbnailPropety);
            picture.setPreviewProperty(baseUrl + inPath + previewPropety);
            picture.setBaseUrl(baseUrl + inPath);
          }
        }
      }
    }
  }

  //头像分类id
  @JsonName("id")
  private int id;
  //头像分类名称
  @JsonName("ti")
  private String ti;
  //头像行数
  @JsonName("col")
  private int col;
  //头像集合
  @JsonName(value = "imgs", subtypes = Picture.class)
  private List<Picture> imgs;


  public final List<Picture> getImgs() {
    return imgs;
  }

  public final int getId() {
    return id;
  }

  public final String getTi() {
    return ti;
  }

  public final int getCol() {
    return col;
  }
}
