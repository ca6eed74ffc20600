/*
 * Reaches android.hardware.Camera's multi-camera calls (open by id, camera count, per-camera info)
 * through reflection, looking each method up at run time instead of calling it directly.
 * CameraInfo22 wraps a reflectively built Camera.CameraInfo; callers create one, fill it with
 * getCameraInfo for an index, then read its facing with getDirectionOfCameraInfo.
 * isFrontCameraEnable repeats that for every index. Caught reflection failures are logged and
 * reported as null, -1 or false.
 */
package jp.co.vellato.android.extension.hardware;

import android.hardware.Camera;

import com.minenia.android.horrorcamera.Config;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CameraSupport22 {
	public static final int CAMERA_BACK = 0;
	public static final int CAMERA_FRONT = 1;
	
	/**
	 * Shared instance, built on the first getInstance call.
	 */
	private static CameraSupport22 cSupport22;
	
	/**
	 * Facing value isFrontCameraEnable searches for; public and non-final, so changing it changes
	 * what that method looks for.
	 */
	public static int FRONT_CAMERA = CAMERA_FRONT;
	public static CameraSupport22 getInstance(){
		if(cSupport22 == null)
			cSupport22 = new CameraSupport22();
		return cSupport22;
	}
	private CameraSupport22(){
		
	}
	
	public CameraInfo22 createCameraInfo22(){
		return new CameraInfo22();
	}
	/**
	 * Reads the public int field facing of the wrapped object, so getCameraInfo must fill it
	 * first; for example a front camera gives 1, matching CAMERA_FRONT. Returns -1 when the read
	 * fails with a caught exception.
	 */
	public int getDirectionOfCameraInfo(CameraInfo22 obj){
		Class<? extends Object> c = obj.getObj().getClass();
		Field f = null;
		int direction = -1;
		try {
			f = c.getField("facing");
		} catch (SecurityException e1) {
			Config.log(e1.getMessage());
		} catch (NoSuchFieldException e1) {
			Config.log(e1.getMessage());
		}
		
		try {
			direction = (Integer) f.get(obj.getObj());
		} catch (IllegalArgumentException e) {
			Config.log(e.getMessage());
		} catch (IllegalAccessException e) {
			Config.log(e.getMessage());
		}
		return direction;
	}
	/**
	 * Opens the camera with the given id through reflection.
	 */
	public synchronized Camera openWithCameraID(int id){
		Method method;
		Camera ret = null;
		try {
			// Returns null before any invoke if the static open(int) is not found.
			method = Camera.class.getMethod("open", int.class);
		}catch (SecurityException e) {
			Config.log(e.getMessage());
			return null;
		} catch (NoSuchMethodException e) {
			Config.log(e.getMessage());
			return null;
		}
		try {
			// The receiver is null because open is static; an exception thrown by open itself
			// arrives wrapped as InvocationTargetException.
			ret = (Camera) method.invoke(null,id);
		} catch (IllegalArgumentException e) {
			Config.log(e.getMessage());
		} catch (IllegalAccessException e) {
			Config.log(e.getMessage());
		} catch(InvocationTargetException e){
			Config.log("Camera.open(" + id + ") failed", e.getTargetException());
		}
		return ret;
	}
	/**
	 * Returns the number of cameras through reflection, or -1 on failure.
	 */
	public int getNumberOfCameras(){
		int ret = -1;
		Method method;
		try {
			method = Camera.class.getMethod("getNumberOfCameras");
		}catch (SecurityException e) {
			Config.log(e.getMessage());
			return ret;
		} catch (NoSuchMethodException e) {
			Config.log(e.getMessage());
			return ret;
		}
		try {
			// A failed invoke leaves ret at -1.
			ret = (Integer) method.invoke(null);
		} catch (IllegalArgumentException e) {
			Config.log(e.getMessage());
		} catch (IllegalAccessException e) {
			Config.log(e.getMessage());
		} catch (InvocationTargetException e) {
			Config.log(e.getMessage());
		}
		return ret;
	}
	/**
	 * Fills the given camera info through reflection.
	 * @param cameraID
	 * @param info
	 * @return true if the info was filled
	 */
	public boolean getCameraInfo(int cameraID, CameraInfo22 info){
		boolean ret = false;
		Method method = null;
		Object arg = info.getObj();
		try {
			// The parameter type comes from the wrapped object's runtime class, so it must be
			// Camera$CameraInfo to match the signature.
			method = Camera.class.getMethod("getCameraInfo", int.class,arg.getClass());
		}catch (SecurityException e) {
			Config.log(e.getMessage());
		} catch (NoSuchMethodException e) {
			Config.log(e.getMessage());
		}
		try {
			method.invoke(null,cameraID,arg);
			// Reached only when invoke returns normally.
			ret = true;
		} catch (IllegalArgumentException e) {
			Config.log(e.getMessage());
		} catch (IllegalAccessException e) {
			Config.log(e.getMessage());
		} catch (InvocationTargetException e) {
			Config.log(e.getMessage());
		}
		
		return ret;
	}
	/**
	 * @return true if any camera faces the front
	 */
	public static boolean isFrontCameraEnable(){
		boolean ret = false;
		final int direction = FRONT_CAMERA;
		// The class has no instance fields, so a fresh instance behaves the same as the shared
		// one.
		CameraSupport22 support = new CameraSupport22();
		// One info object is reused, and each getCameraInfo call overwrites it.
		CameraSupport22.CameraInfo22 cameraInfo = support.createCameraInfo22();
		final int numberOfCameras = support.getNumberOfCameras();
		
		// A count of -1 skips the loop, so the result is false.
		for (int i = 0; i < numberOfCameras; i++) {
			support.getCameraInfo(i, cameraInfo);
			if (support.getDirectionOfCameraInfo(cameraInfo) == direction) {
				ret = true;
				break;
			}
		}
		if(ret)
			Config.log("Device support FrontCamer");
		else
			Config.log("Deveice not supported FrontCamera");
		return ret;
	}
	/**
	 * Inner class, so it needs an enclosing instance; createCameraInfo22 supplies it.
	 */
	public class CameraInfo22{
		private Object obj;
		protected CameraInfo22(){
			obj = getCameraInfoInstance();
		}
		private Object getCameraInfoInstance(){
			Class<?> clazz;
			Object obj = null;
			try {
				// Nested classes use the $ binary name; on any caught failure obj stays null.
				clazz = Class.forName("android.hardware.Camera$CameraInfo");
				obj = clazz.newInstance();
			} catch (ClassNotFoundException e) {
				Config.log(e.getMessage());
			} catch (IllegalAccessException e) {
				Config.log(e.getMessage());
			} catch (InstantiationException e) {
				Config.log(e.getMessage());
			}
			return obj;
		}
		private Object getObj() {
			return obj;
		}

	}
}
