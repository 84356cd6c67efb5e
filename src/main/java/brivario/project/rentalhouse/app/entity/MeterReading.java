/*
 * Maps one row of the MeterReading table, linking a room and a fee template by their string ids.
 * Only readValue can be read from outside the class.
 */
package brivario.project.rentalhouse.app.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/* 房间按费用模板记下的一次表读数 */
@Table(name = "MeterReading")
public class MeterReading {
    @Column(name = "id", isId = true, autoGen = false)
    private String id;
    @Column(name = "roomId")
    private String roomId;
    @Column(name = "feeTempId")
    private String feeTempId;
    @Column(name = "readValue")
    private double readValue;
    @Column(name = "readingDate")
    private String readingDate;

    public double getReadValue() {
        return readValue;
    }
}
