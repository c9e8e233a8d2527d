/*
 * Sugar ORM record with no fields of its own, so its rows carry only the id inherited from
 * SugarRecord.
 */
package actin.mx.com.CPRRetail.pojo;

import com.orm.SugarRecord;

public class ImagenesRecyFotoPOJO extends SugarRecord {
}
