package com.midador.routeman.activitys.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.midador.lib.communication.beans.car.BrandBean;
import com.midador.lib.communication.beans.car.CarCategoryBean;
import com.midador.lib.communication.beans.car.GetCarVolumeRequest;
import com.midador.lib.communication.beans.car.GetCarVolumeResponse;
import com.midador.lib.communication.beans.car.RegisterAddCarRequest;
import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.proto.CotteePbBaseDefine;
import com.midador.lib.communication.proto.CotteePbCar;
import com.midador.lib.communication.proto.CotteePbEnum;
import com.midador.lib.communication.proto.CotteePbRegister;
import com.midador.routeman.R;
import com.midador.routeman.prefs.AppPrefs;
import com.midador.routeman.prefs.ConfigLoader;
import com.midador.routeman.services.ClientSocketService;
import com.midador.routeman.services.PushServiceHelper;
import com.midador.routeman.services.ResponseRouter;
import com.midador.routeman.services.RouteManApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CarSettingActivityTest {

    /** The socket service as PushServiceHelper binds it, keeping what is sent instead of writing it to a socket. */
    public static class CapturingService extends ClientSocketService {
        final List<Request> sent = new CopyOnWriteArrayList<>();
        final List<ResponseRouter.ResponseHandler> handlers = new CopyOnWriteArrayList<>();

        @Override
        public synchronized void sendRequest(Request request) {
            sent.add(request);
        }

        @Override
        public void addListener(ResponseRouter.ResponseHandler handler) {
            handlers.add(handler);
            super.addListener(handler);
        }

        @Override
        public boolean isConnected() {
            return true;
        }
    }

    private final CapturingService service = new CapturingService();

    @Before
    public void bindService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(RouteManApplication.class, "appContext", app);
        AppPrefs.initPreferences(app);
        ConfigLoader.initXmlManager(app);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ClientSocketService.class), service.onBind(new Intent()));
        // "bound" is never reset by the helper; another test may have bound it already
        ReflectionHelpers.setStaticField(PushServiceHelper.class, "bound", false);
        PushServiceHelper.bindPushService(app);
        waitFor(PushServiceHelper::isConnected);
    }

    @After
    public void unbind() {
        ReflectionHelpers.setStaticField(PushServiceHelper.class, "bound", false);
        ReflectionHelpers.setStaticField(PushServiceHelper.class, "service", null);
    }

    @Test
    public void nextSendsAddCarWithEnteredPlateCategoryAndVolume() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarSettingActivity.class)
                .putExtra(CarSettingActivity.KEY_DATA_TYPE, 0);
        CarSettingActivity activity = Robolectric.buildActivity(CarSettingActivity.class, intent).setup().get();
        waitFor(() -> !service.handlers.isEmpty());

        click(activity, R.id.ll_carplate_prefix);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_set).performClick();
        activity.edtCarplate.setText("12345");

        click(activity, R.id.ll_car_category);
        BrandBean brand = new BrandBean();
        brand.setBrandId("b3");
        brand.setName("长安");
        CarCategoryBean category = new CarCategoryBean();
        category.setCategoryId("c7");
        category.setName("CS35");
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), 1004, new Intent()
                .putExtra(CarCategoryActivity.KEY_CAR_BRAND, brand)
                .putExtra(CarCategoryActivity.KEY_CAR_CATEGORY, category));

        click(activity, R.id.tv_car_volume);
        waitFor(() -> service.sent.stream().anyMatch(r -> r instanceof GetCarVolumeRequest));
        GetCarVolumeResponse volumes = new GetCarVolumeResponse();
        volumes.parse(CotteePbCar.GetCarVolumeR.newBuilder()
                .setRMessage(CotteePbBaseDefine.RMessage.newBuilder().setFlag(CotteePbEnum.RmessageFlag.SUCCESS))
                .addCarVolumes(CotteePbCar.CarVolume.newBuilder().setVolumeId("v1").setDisplacement("1.6L"))
                .build().toByteArray());
        for (ResponseRouter.ResponseHandler handler : service.handlers) {
            handler.onResponse(volumes);
        }
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.gv_volume);
        grid.performItemClick(null, 0, 0);

        click(activity, R.id.btn_next);
        waitFor(() -> service.sent.stream().anyMatch(r -> r instanceof RegisterAddCarRequest));
        Request add = service.sent.stream().filter(r -> r instanceof RegisterAddCarRequest).findFirst().get();
        CotteePbBaseDefine.CarInfo car = CotteePbRegister.RegisterAddCarA.parseFrom(add.toBytes()).getRegisterAddCarInfo(0);
        assertEquals("京A12345", car.getCarPlateNo());
        assertEquals("c7", car.getCarCategoryId());
        assertEquals("1.6L", car.getCarVolume());
    }

    private static void click(CarSettingActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
