/*
 * Server calls for meter reading: listing houses with their rooms, and deleting a smart meter by
 * its id.
 */
package brivario.project.rentalhouse.app.appapi;

import brivario.project.rentalhouse.app.entity.MeterSmart;

public class MeterReadingApi {

    /* content的"House"为房产及其房间的列表 */
    public static AppApi.AppApiResponse getMeterHouseList() {
        return AppApi.post("MeterReading", "getMeterHouseList");
    }

    public static AppApi.AppApiResponse meterSmartDel(MeterSmart meterSmart) {
        // Sends only the id; the matching local row is removed separately by
        // MeterReadingDao.meterSmartDel.
        return AppApi.post("MeterReading", "meterSmartDel", "id", meterSmart.getId());
    }
}
