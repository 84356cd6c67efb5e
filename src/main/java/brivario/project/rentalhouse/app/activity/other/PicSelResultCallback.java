package brivario.project.rentalhouse.app.activity.other;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

/**
 * Picture pick result handled in onResult alone: a cancelled pick does nothing.
 */
public abstract class PicSelResultCallback implements OnResultCallbackListener<LocalMedia> {

    @Override
    public void onCancel() {
    }
}
