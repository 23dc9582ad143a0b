/*
 * Lets the user pick the SD card block device and prepares the tools used to partition it.
 * onCreate shows the setup steps and fills a spinner with candidate devices from /sys/block. It
 * preselects the device saved under the sdcardname preference and gives each button and the
 * spinner a listener built with this activity. installBinaries copies the bundled armeabi assets
 * into the app's library folder and, through root commands, into /system/xbin/psd.
 * refreshPartitionSizes reads the saved device's partitions through busybox fdisk and stores each
 * size and cumulative end in the four partition stores. startWatchingVold and stopWatchingVold
 * open and close the vold node to a file observer.
 */
package in.co.telrato.partitionsdcard;

import android.content.BroadcastReceiver;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.FileObserver;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ArrayAdapter;

import fr.ganfra.materialspinner.MaterialSpinner;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

/**
 * Perform required configuration to partition sdcard (device name,
 * partition sizes, binaries)
 */
public class ConfigureSDcard extends AppCompatActivity {

	String selectedDevice;
	String previousDevice = "";
	FileObserver sdcardObserver;
	/**
	 * Built with a reference to this activity when the activity object is created, like the
	 * observer and the listeners.
	 */
	BroadcastReceiver receiver = new SdCardDetectReceiver(this);

	/**
	 * Empty until installBinaries runs; it then always points at the armeabi folder under
	 * /system/xbin/psd/library, whether or not the copy steps succeeded.
	 */
	String binaryDir = "";

	/**
	 * Returns the size of a device, read from its sysfs size file
	 * */
	String readDeviceSize(String device) {
		// Maps a /dev path to sysfs by swapping /dev/ for /sys/ and reads the first line of that
		// folder's size file. For example, /dev/block/mmcblk1 reads /sys/block/mmcblk1/size, a
		// count the kernel gives in 512-byte sectors. If the file can't be opened, the result
		// stays "0".
		String sysPath = device.replace("/dev/", "/sys/");
		String sizeText = "0";

		try {
			sizeText = new BufferedReader(new FileReader(sysPath + "/"
					+ "size")).readLine();
		} catch (Exception e) {
			SdCardUtils.writeLog("CSD R : finding get_devicesize. ");
		}
		System.out.println("Size: " + sizeText);

		return sizeText;

	}

	/**
	 * Save the given setting
	 * */
	void saveSetting(String propName, String propValue) {
		// Writes into the default shared preferences, the same store getSavedDevice reads; commit
		// is synchronous, so the value is written before this returns.
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(propName, propValue);
		editor.commit();
	}

	private void copyAsset(String filename) {
		AssetManager assetManager = this.getAssets();
		// The asset keeps its relative path under library/, so a name like armeabi/busybox needs
		// the armeabi folder to exist first; copyAssetFolder creates it before recursing. Data is
		// moved in 1 KB chunks until read returns -1.
		String dstDir = "/data/data/" + this.getPackageName() + "/library/";
		InputStream in = null;
		OutputStream out = null;
		try {
			in = assetManager.open(filename);
			String newFileName = dstDir + filename;
			out = new FileOutputStream(newFileName);

			byte[] buffer = new byte[1024];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			in.close();
			out.flush();
			out.close();

		} catch (Exception e) {
			// A failure is only logged with its stack trace, not rethrown, so the caller carries
			// on with the next asset.
			Log.e("Main", e.getMessage());
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			SdCardUtils.writeLog("copyFile failed." + sw.toString());

		} finally {
			// Closes the streams that a failed read or write left open; closing twice does nothing.
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
				// A stream that fails to close is left as it is.
			}
		}

	}

	/**
	 * Recursively copies an asset file or folder into the library directory
	 */
	private void copyAssetFolder(String path) {

		AssetManager assetManager = this.getAssets();

		try {
			String[] content = assetManager.list(path);

			// An empty listing is treated as a file. For example, "armeabi" lists busybox, so the
			// call recurses on "armeabi/busybox", whose empty listing sends it to copyAsset.
			if (content.length == 0) {
				copyAsset(path);
			} else {
				String dstDir="/data/data/" + this.getPackageName() + "/library/"+ path;
				File dir = new File(dstDir);
				if (!dir.exists()) {
					// mkdir makes only the last level, so the library folder itself must already
					// exist; installBinaries creates it before the first call.
					dir.mkdir();
				}
				for (int i = 0; i < content.length; i++) {
					copyAssetFolder(path+ "/" + content[i]);
				}
			}
		} catch (Exception e) {
			Log.e("Main", "I/O Exception", e);
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			SdCardUtils.writeLog("copyFileOrDir failed." + sw.toString());
		}
	}

	/**
	 * Return subpartitions if present
	 * */
	private String getSubpartitionCodes(String device) {
		String output = "";
		Scanner infile = null;
		try {
			infile = new Scanner(new FileReader("/proc/partitions"));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		List<String> text = new ArrayList<String>();

		while (infile.hasNextLine()) {
			text.add(infile.nextLine());
		}
		infile.close();
		// Each /proc/partitions line adds at most one code: the first of 1 to 9 whose name, with
		// or without p, it contains. For device mmcblk1 with lines for mmcblk1, mmcblk1p1 and
		// mmcblk1p2, the result is "1#2#". A device with no partitions gives an empty string.
		for (String line : text) {

			if (line.contains(device + "p1") || line.contains(device + "1")) {
				output += "1#";
			} else if (line.contains(device + "p2") || line.contains(device + "2")) {
				output += "2#";
			} else if (line.contains(device + "p3") || line.contains(device + "3")) {
				output += "3#";
			} else if (line.contains(device + "p4") || line.contains(device + "4")) {
				output += "4#";
			} else if (line.contains(device + "p5") || line.contains(device + "5")) {
				output += "5#";
			} else if (line.contains(device + "p6") || line.contains(device + "6")) {
				output += "6#";
			} else if (line.contains(device + "p7") || line.contains(device + "7")) {
				output += "7#";
			} else if (line.contains(device + "p8") || line.contains(device + "8")) {
				output += "8#";
			} else if (line.contains(device + "p9") || line.contains(device + "9")) {
				output += "9#";
			}

		}
		return output;
	}

	private String getSavedDevice() {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		// The name is stored without the /dev/block/ prefix, and "None" means nothing is saved
		// yet; onCreate compares against that literal.
		String savedDevice = prefs.getString("sdcardname", "None");
		return savedDevice;
	}

	public ArrayList<String> listBlockDevices() {
		File root = new File("/sys" + "/" + "block");
		ArrayList<String> previousList = new ArrayList<String>(Arrays.asList(root.list()));
		ArrayList<String> deviceList = new ArrayList<String>();

		try {
			for (int i = 0; i < previousList.size(); i++) {
				String device = previousList.get(i);
				// Names are matched by substring, so any name containing ram, loop or rpmb is
				// skipped.
				if (device.indexOf("ram") != -1 || device.indexOf("loop") != -1|| device.indexOf("rpmb") != -1) {
					continue;
				}
				// A device that has a p8 node under /dev/block is also left out. The rest are
				// returned as full paths; for example, mmcblk1 becomes /dev/block/mmcblk1.
				if (!(new File("/dev/block/" + device + "p8").exists())) {
					deviceList.add("/dev/block/" + device);
				}
			}
		} catch (Exception e) {
			SdCardUtils.writeLog ("Exception while fetching block details.");
		}
		return deviceList;
	}

	/**
	 * Watch vold for SDcard changes
	 * */
	protected void startWatchingVold() {
		SdCardUtils.writeLog("isetup TODO");
		String voldPath = "/dev/block/vold";
		// Mode 605 gives other users read and search on the vold folder; the root chmod is issued
		// before the observer is built and started.
		String commandText = "/system/bin/chmod 605 " + voldPath;
		SdCardUtils
				.runSuCommand("C", "inotify_setup", commandText, true);
		// Kept in sdcardObserver so stopWatchingVold stops this same instance.
		sdcardObserver = new DeviceEventObserver(this, voldPath);
		sdcardObserver.startWatching();
	}

	protected void stopWatchingVold() {
		SdCardUtils.writeLog("iusetup TODO");

		// Stopping is skipped when no observer exists, but the chmod back to 600 runs either way.
		if (sdcardObserver != null) {
			sdcardObserver.stopWatching();
		}
		String voldPath = "/dev/block/vold";
		SdCardUtils.runSuCommand("C", "inotify_unsetup",
				"/system/bin/chmod 600 " + voldPath, true);
		SdCardUtils.writeLog("iusetup DONE.");
	}

	public void showSetupDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Show a setup dialog using a builder
		builder.setTitle("Configuring SD Card");
		builder.setMessage("Step 1: Use dropdown or Set SDCard name manually. \n Step 2: Hit Save SD card. \n Step 3: Setup Binary and return Home ");
		builder.setPositiveButton(android.R.string.yes,
		        new DialogDismissListener(this));
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.show();
	}

	public void installBinaries() {

		// The first root command is a listing that changes nothing, issued ahead of the removal
		// and copy steps.
		SdCardUtils.runSuCommand("Get access", "ls", "ls", false);

		String dstDir = "/data/data/" + this.getPackageName() + "/library/";
		// Removing the old library folder makes the exists check below normally false, so a fresh
		// copy is made. If the folder survives, the whole install block is skipped, yet binaryDir
		// is still set.
		SdCardUtils.runSuCommand("Main", "rm lib",
				"rm -rf /data/data/in.co.telrato.partitionsdcard/library", false);

		File dir = new File(dstDir);
		if (!dir.exists()) {
			try {
				dir.mkdir();
				// Copies the armeabi asset tree into the library folder, then marks the four tools
				// executable (755) where they were copied.
				copyAssetFolder("armeabi");
				SdCardUtils.runSuCommand("Main",
						"chmod",
						"/system/bin/chmod 755 " + dstDir
								+ "armeabi/busybox", false);
				SdCardUtils
						.runSuCommand(
								"Main",
								"chmod",
								"/system/bin/chmod 755 " + dstDir
										+ "armeabi/busybox-pie", false);
				SdCardUtils
						.runSuCommand("Main",
								"chmod",
								"/system/bin/chmod 755 " + dstDir
										+ "armeabi/libmke2fs.so", false);
				SdCardUtils
						.runSuCommand(
								"Main",
								"chmod",
								"/system/bin/chmod 755 " + dstDir
										+ "armeabi/libmke2fs-pie.so", false);
				// /system is remounted writable twice, once through toolbox and once through
				// toybox, so whichever of them exists on the device performs it.
				SdCardUtils
						.runSuCommand(
								"Main",
								"remount",
								"/system/bin/toolbox mount -o rw,remount /system",
								false);
				SdCardUtils
						.runSuCommand(
								"Main",
								"remount",
								"/system/bin/toybox mount -o rw,remount /system",
								false);

				// The previous install is kept as psd.bak: any older backup is deleted, then the
				// current psd folder is moved aside before a new one is made.
				SdCardUtils.runSuCommand("Main", "cleanup sm.bak",
						"rm -rf /system/xbin/psd.bak", false);
				SdCardUtils.runSuCommand("Main", "mv",
						"mv  /system/xbin/psd /system/xbin/psd.bak", false);
				SdCardUtils.runSuCommand("Main", "mkdir",
						"mkdir -p /system/xbin/psd", false);
				// The library folder is copied whole, so the tools land in
				// /system/xbin/psd/library/armeabi/, the folder binaryDir names, and get the same
				// 755 marks there.
				SdCardUtils
						.runSuCommand(
								"Main",
								"cp",
								"cp -r /data/data/in.co.telrato.partitionsdcard/library /system/xbin/psd/library",
								false);

				SdCardUtils.runSuCommand("Main",
						"chmod",
						"/system/bin/chmod 755 " + "/system/xbin/psd/"
								+ "library/" + "armeabi/busybox", false);
				SdCardUtils.runSuCommand("Main",
						"chmod",
						"/system/bin/chmod 755 " + "/system/xbin/psd/"
								+ "library/" + "armeabi/busybox-pie", false);
				SdCardUtils.runSuCommand("Main",
						"chmod",
						"/system/bin/chmod 755 " + "/system/xbin/psd/"
								+ "library/" + "armeabi/libmke2fs.so", false);
				SdCardUtils.runSuCommand("Main", "chmod",
						"/system/bin/chmod 755 " + "/system/xbin/psd/"
								+ "library/" + "armeabi/libmke2fs-pie.so",
						false);

				SdCardUtils.runSuCommand("Main", "remount",
						"/system/bin/toolbox mount -o ro,remount /system",
						false);
			} catch (Exception e1) {
				// A thrown exception ends the remaining steps and is only logged; binaryDir below
				// is set regardless.
				SdCardUtils.writeLog("While copying libraries ");
				StringWriter sw = new StringWriter();
				PrintWriter pw = new PrintWriter(sw);
				e1.printStackTrace(pw);
				SdCardUtils.writeLog("While copying libraries."
						+ sw.toString());
			}
		}
		this.binaryDir = "/system/xbin/psd/library/" + "armeabi/" ; 
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_configure_sdcard);

		FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
		FloatingActionButton fab2 = (FloatingActionButton) findViewById(R.id.fab2);
		FloatingActionButton fab3 = (FloatingActionButton) findViewById(R.id.fab3);
		FloatingActionButton savefab = (FloatingActionButton) findViewById(R.id.savefab);

		// The setup steps dialog is shown every time the screen is created.
		showSetupDialog();
		
		ArrayList<String> deviceList = listBlockDevices();
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, deviceList);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		MaterialSpinner spinner = (MaterialSpinner) findViewById(R.id.device_name);
		
		spinner.setAdapter(adapter);
		String savedDevice = getSavedDevice();
		// The saved name lacks the /dev/block/ prefix, so it is added for the lookup. Adapter
		// index idx is selected as spinner position idx + 1; for example, the first listed device
		// is position 1. A saved device that is no longer listed leaves the selection unchanged.
		if (!savedDevice.equals("None")) {
			spinner.setFloatingLabelText("External Storage is: ");
			int idx = deviceList.indexOf("/dev/block/" + savedDevice);
			if (idx != -1) {
				spinner.setSelection(idx + 1);
			}
		}
		
		// Each floating button and the spinner get their own listener object built with this
		// activity, which is how they reach its methods.
		fab.setOnClickListener(new SaveConfigListener(this));

		savefab.setOnClickListener(new ManualEntryDialogListener(this));

		fab3.setOnClickListener(new ReturnToMainListener(this));
		
		fab2.setOnClickListener(new AutoSearchListener(this));
		
		spinner.setOnItemSelectedListener(new DeviceSelectionListener(this));
   
	}

	/**
	 * Refresh current partition sizes
	 * */
	public void refreshPartitionSizes() {
		Boolean status = false;
		String devicename = getSavedDevice();
		String subpartitionCodes = getSubpartitionCodes(devicename);

		// When no partition codes are found, the state becomes empty and nothing else runs, so the
		// partition stores keep their old values.
		if (subpartitionCodes.equals("")) {
			status = false;
			saveSetting("state", "empty");
		} else {
			status = true;
			saveSetting("state", "notempty");
		}
		SdCardUtils.writeLog("get_subpartition : output:"
				+ subpartitionCodes);
		float first_partition = 0;
		float second_partition = 0;
		float third_partition = 0;
		float fourth_partition = 0;
		if (status == true) {

			String busyboxPath = "/data/data/in.co.telrato.partitionsdcard/library/armeabi/busybox ";
			// A device tagged 3x runs busybox from the app's library folder; any other tag uses
			// busybox-pie under /system/xbin/psd, which installBinaries puts there.
			if (!SdCardUtils.getAndroidVersionTag().equals("3x")) {
				busyboxPath = "/system/xbin/psd/library/armeabi/busybox-pie ";
			}

			String command = busyboxPath + " fdisk /dev/block/"	+ devicename;
			String output = PartitionToolUtils.runPartitionCommand("P", "p", "", "", command,true);

			String p1 = devicename + "p1";
			String p2 = devicename + "p2";
			String p3 = devicename + "p3";
			String p4 = devicename + "p4";

			// Only p1 to p4 are read. Each is sized only if its name appears in the fdisk output;
			// otherwise its value stays 0.
			if (output.contains(p1) || output.contains(p2)
					|| output.contains(p3) || output.contains(p4)) {

				if (output.contains(p1)) {
					String firstpartitionSize = SdCardUtils.getPartitionSize(p1);
					// Doubling and then halving leaves the getPartitionSize number divided by
					// 1048576; for example, 15523840 gives about 14.8, later rounded to 15. A
					// non-numeric size throws NumberFormatException out of this method.
					String sizeInBlocks = "" + (Long.parseLong(firstpartitionSize) * 2);
					first_partition = Float.parseFloat(sizeInBlocks) / 2f
							/ 1024f / 1024f;
				}

				if (output.contains(p2)) {
					String secondpartitionSize = SdCardUtils.getPartitionSize(p2);
					String sizeInBlocks = "" + (Long.parseLong(secondpartitionSize) * 2);
					second_partition = Float.parseFloat(sizeInBlocks) / 2f
							/ 1024f / 1024f;
				}
				if (output.contains(p3)) {
					String thirdpartitionSize = SdCardUtils.getPartitionSize(p3);
					
					String sizeInBlocks = "" + (Long.parseLong(thirdpartitionSize) * 2);
					third_partition = Float.parseFloat(sizeInBlocks) / 2f
							/ 1024f / 1024f;
				}
				if (output.contains(p4)) {
					String fourthpartitionSize = SdCardUtils.getPartitionSize(p4);
					String sizeInBlocks = "" + (Long.parseLong(fourthpartitionSize) * 2);
					fourth_partition = Float.parseFloat(sizeInBlocks) / 2f
							/ 1024f / 1024f;
				}
			}
			SdCardUtils.writeLog("output " + output);
			SdCardUtils.writeLog("first_partition_size "+ first_partition);
			SdCardUtils.writeLog("second_partition "+ second_partition);
			SdCardUtils.writeLog("third_partition " + third_partition);
			SdCardUtils.writeLog("fourth_partition_size "+ fourth_partition);

			// Each rounded size is stored as currentvalue and the running total as endvalue, so
			// ends are cumulative: sizes 4, 8, 2 and 0 give ends 4, 12, 14 and 14.
			int round_first_partition = Math.round(first_partition);
			Partition1Prefs.putInt("currentvalue",round_first_partition, this);
			int first_part_end_value = round_first_partition;
			Partition1Prefs.putInt("endvalue", first_part_end_value, this);
			
			int round_second_partition = Math.round(second_partition);
			int second_part_end_value = first_part_end_value+ round_second_partition;
			Partition2Prefs.putInt("currentvalue",round_second_partition, this);
			Partition2Prefs.putInt("endvalue", second_part_end_value, this);
			
			int round_third_partition = Math.round(third_partition);
			int third_part_end_value = second_part_end_value+ round_third_partition;
			Partition3Prefs.putInt("currentvalue",round_third_partition, this);
			Partition3Prefs.putInt("endvalue", third_part_end_value, this);
			
			int round_fourth_partition = Math.round(fourth_partition);
			int fourth_part_end_value = third_part_end_value+ round_fourth_partition;
			Partition4Prefs.putInt("currentvalue",round_fourth_partition, this);
			Partition4Prefs.putInt("endvalue", fourth_part_end_value, this);
		}
		
	}
}
