// The car catalogue of the local replacement of the app's own socket server (outside code, not part of the app):
// brands under their initials, each brand's makers and models, and each model's engine volumes, as GET_CAR_CATEGORY
// and GET_CAR_VOLUME answer them.
package localserver;

import com.midador.lib.communication.proto.CotteePbCar.*;

import java.util.LinkedHashMap;
import java.util.Map;

class CarCatalogue {
    static final String VERSION = "1";

    /** initial, brand id, brand, maker, model id, model, volumes: one model a row, in the order shown. */
    private static final String[] ROWS = {
            "A|b1|奥迪|一汽-大众奥迪|c11|A4L|1.4T,2.0T",
            "A|b1|奥迪|一汽-大众奥迪|c12|Q5L|2.0T",
            "B|b2|本田|广汽本田|c21|雅阁|1.5T,2.0L",
            "B|b2|本田|东风本田|c22|思域|1.5T",
            "C|b3|长安|长安汽车|c31|CS35|1.4T,1.6L",
            "D|b4|大众|上汽大众|c41|朗逸|1.4T,1.5L",
            "D|b4|大众|一汽-大众|c42|速腾|1.2T,1.4T",
            "F|b5|丰田|一汽丰田|c51|卡罗拉|1.2T,1.8L",
    };

    static GetCarCategoryR.Builder categories(GetCarCategoryR.Builder r) {
        Map<String, Map<String, Map<String, Manufacturer.Builder>>> tree = new LinkedHashMap<>();
        for (String row : ROWS) {
            String[] f = row.split("\\|");
            tree.computeIfAbsent(f[0], k -> new LinkedHashMap<>()).computeIfAbsent(f[1] + "|" + f[2], k -> new LinkedHashMap<>())
                    .computeIfAbsent(f[3], k -> Manufacturer.newBuilder().setName(k))
                    .addCategories(CarCategory.newBuilder().setCategoryId(f[4]).setName(f[5]));
        }
        tree.forEach((initial, brands) -> {
            Initial.Builder i = Initial.newBuilder().setInitial(initial);
            brands.forEach((brand, makers) -> {
                Brand.Builder b = Brand.newBuilder().setBrandId(brand.split("\\|")[0]).setName(brand.split("\\|")[1]);
                makers.values().forEach(b::addManufacturers);
                i.addBrands(b);
            });
            r.addInitials(i);
        });
        return r.setLatestVersion(VERSION);
    }

    static GetCarVolumeR.Builder volumes(GetCarVolumeR.Builder r, String categoryId) {
        for (String row : ROWS) {
            String[] f = row.split("\\|");
            if (!f[4].equals(categoryId)) continue;
            for (String v : f[6].split(",")) r.addCarVolumes(CarVolume.newBuilder().setVolumeId(v).setDisplacement(v));
        }
        return r;
    }
}
