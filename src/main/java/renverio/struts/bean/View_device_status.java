/*
 * Carries one row of device status values as a mutable JavaBean whose accessors store and return
 * each field unchanged, with no range checks.
 */
package renverio.struts.bean;

import java.math.BigInteger;

public class View_device_status {

	private int device_status_id;
	/**
	 * status_of_ald is a BigInteger, so it starts as null and can hold values wider than an int.
	 * The int status fields beside it start at 0 instead.
	 */
	private BigInteger status_of_ald;
	private int status_of_stk2;
	private int status_of_device;
	private int status_of_menu_operation;
	private int status_of_maintenance;
	private int status_of_webapp;
	/**
	 * Returns the stored BigInteger reference. BigInteger is immutable, so callers cannot change
	 * this bean's value through the result.
	 */
	public BigInteger getStatus_of_ald() {
		return status_of_ald;
	}
	public void setStatus_of_ald(BigInteger status_of_ald) {
		this.status_of_ald = status_of_ald;
	}
	public int getStatus_of_stk2() {
		return status_of_stk2;
	}
	public void setStatus_of_stk2(int status_of_stk2) {
		this.status_of_stk2 = status_of_stk2;
	}
	public int getStatus_of_device() {
		return status_of_device;
	}
	public void setStatus_of_device(int status_of_device) {
		this.status_of_device = status_of_device;
	}
	public int getStatus_of_menu_operation() {
		return status_of_menu_operation;
	}
	public void setStatus_of_menu_operation(int status_of_menu_operation) {
		this.status_of_menu_operation = status_of_menu_operation;
	}
	/**
	 * device_status_id is a plain int with no uniqueness or range check, so it reads 0 until set.
	 */
	public int getDevice_status_id() {
		return device_status_id;
	}
	public void setDevice_status_id(int device_status_id) {
		this.device_status_id = device_status_id;
	}
	public int getStatus_of_maintenance() {
		return status_of_maintenance;
	}
	public void setStatus_of_maintenance(int status_of_maintenance) {
		this.status_of_maintenance = status_of_maintenance;
	}
	public int getStatus_of_webapp() {
		return status_of_webapp;
	}
	public void setStatus_of_webapp(int status_of_webapp) {
		this.status_of_webapp = status_of_webapp;
	}
	
}
