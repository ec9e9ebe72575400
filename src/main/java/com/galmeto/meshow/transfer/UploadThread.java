/*
 * Runs the background loop that empties UploadManager2's queue one task at a time. For each head
 * task it obtains an upload URL, streams the file as a multipart POST, parses the server reply
 * into a PhotoInfo and reports the outcome through MessageBus. Message 203 marks the start of a
 * transfer and 204 its end, with a status code that is 0 on success. Progress goes to the
 * manager's handler as ProgressRunnable posts. When the queue is empty the thread waits on lock.
 */
package com.galmeto.meshow.transfer;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.model.PhotoInfo;
import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.parser.UploadParser;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.IoUtils;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageBus;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.UUID;

final class UploadThread extends Thread {
	private boolean stopped = false;
	/**
	 * The loop waits on this monitor with no timeout, so it resumes only after a notify on this
	 * object or an interrupt.
	 */
	public Object lock = new Object();
	final UploadManager2 manager;

	UploadThread(UploadManager2 manager) {
		this.manager = manager;
	}

	public final void run() {
		while (!this.stopped) {
			LogUtil.logInfo("Uploadmanager", "mTaskQueue.size===>"
					+ this.manager.queue.size());
			if (!this.manager.queue.isEmpty()) {
				// peek leaves the task at the head during the upload; each outcome branch below
				// removes it before the loop goes on, so the same task is not taken twice.
				UploadTask task = ((UploadTask) this.manager.queue
						.peek());

				task.setState(UploadState.GETTING_URL);
				String upLoadUrl;
				// Type 4 goes to a fixed crash-report endpoint tagged with the user id; other
				// types ask the manager for a URL, and a null URL ends the task with code 4010008.
				if (task.getType() == 4) {
					String param = "userId=" + UserManager.getInstance().getUserId();
					upLoadUrl = "http://api.crash-upload.example:8080/service/uploadCrash.action?"
							+ param;
				} else {
					upLoadUrl = this.manager.requestUploadUrl(task);
				}
				LogUtil.logVerbose("Uploadmanager", "getUploadUrl=>"
						+ upLoadUrl);
				if (upLoadUrl == null) {
					MessageBus.getInstance().sendMessage(
							new AppMessage(204,
									4010008, 0, null, null,
									task));
					this.manager.queue.remove(task);
					continue;
				} else {
					String filePath = task.getUrl();
					if (filePath != null) {
						File uploadFile = new File(filePath);
						if (uploadFile.exists()) {
							// A task cancelled before its transfer starts is reported with status
							// 80 and no connection is opened.
							if (!task.isCancelled()) {
								MessageBus.getInstance()
										.sendMessage(
												new AppMessage(
														203,
														0, 0, null, null,
														task));
								String BOUNDARY = UUID.randomUUID().toString();
								HttpURLConnection connection = null;
								DataOutputStream dos = null;
								InputStream is = null;
								InputStream fi = null;
								int status = 0;
								try {
									URL url = null;
									if (task.getType() == 4) {
										url = new URL(upLoadUrl);
									} else {
										// Uploads other than type 4 also send the server the file
										// size in bytes.
										url = new URL(upLoadUrl + "&size="
												+ uploadFile.length());
									}
									connection = (HttpURLConnection) url
											.openConnection();
									connection.setReadTimeout(30 * 1000);
									connection.setConnectTimeout(30 * 1000);
									connection.setDoInput(true);
									connection.setDoOutput(true);
									connection.setUseCaches(false);
									connection.setRequestMethod("POST");
									connection.setRequestProperty("Charset",
											"utf-8");
									// This sets a JVM-wide system property, so it affects other
									// HTTP connections in the process too.
									System.setProperty("http.keepAlive",
											"false");
									connection.setRequestProperty("connection",
											"close");
									connection.setRequestProperty(
											"Content-Type",
											"multipart/form-data;boundary="
													+ BOUNDARY);

									StringBuffer sb = new StringBuffer();
									sb.append("--");
									sb.append(BOUNDARY);
									sb.append("\r\n");
									sb.append("Content-Disposition: form-data; name=\"inputFile\"; filename=\""
											+ uploadFile.getName() + "\""
											+ "\r\n");
									sb.append(new StringBuilder(
											"Content-Type: application/octet-stream; charset= utf-8")
											.append("\r\n").toString());
									sb.append("\r\n");
									// 44 is the trailer length: 2 for the CRLF after the file,
									// then "--", the 36-character UUID and "--\r\n", which add 2 +
									// 36 + 4 = 42, for 44 in all.
									long totallen = sb.length()
											+ uploadFile.length() + 44;
									// The whole expected body size is given as the chunk length.
									connection.setChunkedStreamingMode((int) totallen);
									dos = new DataOutputStream(
											connection.getOutputStream());
									dos.write(sb.toString().getBytes());
									fi = new FileInputStream(uploadFile);

									int index = 0;
									byte[] buffer = new byte[4 * 1024];
									int len = 0;
									// index holds the file length and is the divisor for the
									// percentage; for an empty file read returns -1 at once, so
									// the division never runs with zero.
									index = (int) uploadFile.length();
									int temp = 0;
									while ((len = fi.read(buffer)) != -1) {

										// Cancellation and the SD card are checked before each 4
										// KB write. On cancel the chunk just read is dropped, and
										// a missing card raises IOException, which ends as status
										// 92.
										if (task.isCancelled()) {
											break;
										}
										if (!MeshowUtil.isSdCardMounted()) {
											LogUtil.logError("Uploadmanager",
													"no_sdcard");
											throw new IOException("no_sdcard");
										}

										dos.write(buffer, 0, len);
										dos.flush();
										temp += len;
										// The long cast stops temp * 100 from overflowing int once
										// more than about 21 MB is sent; for example 4096 of 10000
										// bytes gives 40.
										int mPercent = (int) ((long) temp * 100 / index);
										LogUtil.logInfo("Uploadmanager",
												"upload-" + temp + "/" + index);

										if (this.manager.handler != null
												&& task.getView() != null) {
											ProgressRunnable pr = new ProgressRunnable(
													task
															.getContext(),
													mPercent, task
															.getView());
											this.manager.handler.post(pr);
										}
									}
									// A cancelled upload gets status 80 and no closing boundary,
									// but the response is still read below.
									if (task.isCancelled()) {
										status = 80;
									} else {
										dos.write("\r\n".getBytes());

										byte[] end_data = ("--" + BOUNDARY + "--\r\n")
												.getBytes();

										dos.write(end_data);
										dos.flush();
									}
									LogUtil.logVerbose("Uploadmanager",
											"end upload file:"
													+ task.getUrl());
									LogUtil.logVerbose("Uploadmanager",
											"upload status ->" + status);
									LogUtil.logVerbose("Uploadmanager",
											">>>>>>get server info");
									long startGetServerInfotime = System
											.currentTimeMillis();
									is = connection.getInputStream();
									UploadParser parser = new UploadParser(
											task.getType());

									// A result of 0 stores the parsed PhotoInfo as the task's
									// target; any other result becomes the status.
									int parseResult = ParserUtils.parseStream(is, parser);
									if (parseResult == 0) {
										PhotoInfo photo = new PhotoInfo(
												parser.getUploadInfo());
										LogUtil.logInfo("Uploadmanager",
												"getPhoto=" + photo);
										task.setTarget(photo);
									} else {
										status = parseResult;
									}
									parser.release();
									LogUtil.logInfo("Uploadmanager",
											">>get server info complete,time="
													+ (System
															.currentTimeMillis() - startGetServerInfotime));

								} catch (MalformedURLException e) {
									// Each exception type maps to its own status: 93 for a bad
									// URL, 90 for a socket error, 91 for a timeout and 92 for
									// other I/O errors.
									e.printStackTrace();
									status = 93;
								} catch (SocketException e) {
									e.printStackTrace();
									status = 90;
								} catch (SocketTimeoutException e) {
									e.printStackTrace();
									status = 91;
								} catch (IOException e) {
									e.printStackTrace();
									status = 92;
								} finally {
									if (connection != null) {
										connection.disconnect();
									}
									// fi and is are opened only after dos, so when dos is null
									// they are null too.
									if (dos != null) {
										IoUtils.closeQuietly(dos);
										IoUtils.closeQuietly(fi);
										IoUtils.closeQuietly(is);
									}
								}
								// The 204 message carries the status and the task type; with
								// status 0 the task's target holds the uploaded PhotoInfo.
								if (status != 0) {
									// 上传失败
									MessageBus.getInstance()
											.sendMessage(
													new AppMessage(
															204,
															status,
															task
																	.getType(),
															null, null,
															task));
								} else {
									MessageBus.getInstance()
											.sendMessage(
													new AppMessage(
															204,
															status,
															task
																	.getType(),
															null, null,
															task));
								}
							} else {
								LogUtil.logError("Uploadmanager",
										"upload task canceled-"
												+ task.getUrl());
								MessageBus.getInstance().sendMessage(
										new AppMessage(
												204,
												80, 0,
												null, null, task));
							}
							this.manager.queue.remove(task);
							continue;
						}
					}
					// A null path or a missing file ends the task with code 3.
					MessageBus.getInstance().sendMessage(
							new AppMessage(204,
									3, 0, null, null,
									task));
					this.manager.queue.remove(task);
				}
				continue;
			}
			LogUtil.logVerbose("Uploadmanager", "===>TaskThread Wait");
			synchronized (this.lock) {
				try {
					// Checking again under the lock means a task queued after the outer check is
					// processed without waiting.
					if (this.manager.queue.isEmpty()) {
						this.lock.wait();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				LogUtil.logVerbose("Uploadmanager", "===>TaskThread Wake up");

			}
		}
	}

}
