package brivario.project.rentalhouse.app.activity.other;

import com.hjq.permissions.OnPermissionCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Permission result handled in onGranted alone: a refusal arrives there as a grant that is not whole.
 */
public abstract class PermissionCallback implements OnPermissionCallback {

    @Override
    public void onDenied(List<String> permissions, boolean never) {
        onGranted(new ArrayList<>(), false);
    }
}
