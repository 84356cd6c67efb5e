/*
 * Posts a lease renewal (customer, new bill, unbilled bills) to the server's Customer module
 * through AppApi.post.
 */
package brivario.project.rentalhouse.app.appapi;

import java.util.List;

import brivario.project.rentalhouse.app.entity.Bill;
import brivario.project.rentalhouse.app.entity.Customer;

public class CustomerApi {

    /* 续约；新账单与未入账账单可为null，成功时content的BillId为新账单的id */
    public static AppApi.AppApiResponse relet(Customer customer, Bill bill, List<Bill> billList) {
        // A null bill or list is sent as the JSON text "null".
        return AppApi.post("Customer", "relet", "customer", customer, "bill", bill, "billList", billList);
    }
}
