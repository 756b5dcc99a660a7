package app.ui.listeners;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Parcel;
import android.os.Parcelable;

import com.dorsalia.elf.model.Picture;
import com.dorsalia.elf.model.Post;
import com.dorsalia.instrument.bean.Bean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsonBeanParcelTest {

    @Test
    public void pictureKeepsItsValuesThroughAParcel() {
        String json = "{\"aid\":3,\"id\":31,\"t\":2,\"in\":\"c/1\",\"cp\":1,\"mp\":9,\"layout\":5,\"bu\":\"http://cdn.example/c/1\"}";
        Picture picture = Bean.fromJson(json, Picture.class);
        Picture copy = throughAParcel(picture);
        assertEquals(picture.toJson(), copy.toJson());
        assertEquals("c/1", copy.getIn());
    }

    @Test
    public void postKeepsBothRepliesThroughAParcel() {
        String json = "{\"pid\":\"7\",\"content\":\"hi\",\"reply\":[{\"content\":\"one\"},{\"content\":\"two\"}]}";
        Post post = Bean.fromJson(json, Post.class);
        Post copy = throughAParcel(post);
        assertEquals(post.toJson(), copy.toJson());
        assertEquals("two", copy.getReplyList().get(1).getContent());
    }

    private static <T extends Parcelable> T throughAParcel(T bean) {
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(bean, 0);
        parcel.setDataPosition(0);
        return parcel.readParcelable(bean.getClass().getClassLoader());
    }
}
