/*
 * Holds one folder from a picture scan; its name is never set directly but derived from the path
 * in setDir, so getName is null until setDir runs.
 */
package com.garlatec.bonglibanapp.imagesels.bean;

/** A picture folder found by the image scan: its path, name, first picture and picture count. */
public class ImageFloder {
	private String dir;
	private String firstImagePath;
	private String name;
	private int count;

	public String getDir() { return dir; }

	/** Also sets the name to the path's last part, e.g. /sdcard/DCIM gives "DCIM". */
	public void setDir(String dir) {
		this.dir = dir;
		// A path with no slash gives lastIndexOf -1, so the whole path becomes the name.
		this.name = dir.substring(dir.lastIndexOf('/') + 1);
	}

	public String getFirstImagePath() { return firstImagePath; }
	public void setFirstImagePath(String firstImagePath) { this.firstImagePath = firstImagePath; }
	public String getName() { return name; }
	public int getCount() { return count; }
	public void setCount(int count) { this.count = count; }
}
