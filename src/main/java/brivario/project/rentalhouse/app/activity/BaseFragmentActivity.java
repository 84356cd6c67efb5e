package brivario.project.rentalhouse.app.activity;

/**
 * Base of the screens that hold fragments.
 */
public class BaseFragmentActivity extends BaseActivity {
}
