/*
 * Uploads one local file to an SFTP server through JSch and deletes the local copy once the upload
 * succeeds. execute reads the SftpTarget from the request and runs connect, changeDirectory and
 * uploadFile, then disconnect in a finally block. connect fills the session and channel fields
 * that the later steps use, so those steps only work after connect returns true. Exceptions are
 * printed and turned into a false result rather than thrown.
 */
package com.pelsavio.mobileutilities.common.supporttool.upload.impl;

import com.jcraft.jsch.Buffer;
import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Packet;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;
import com.pelsavio.mobileutilities.common.supporttool.model.SftpTarget;
import com.pelsavio.mobileutilities.common.supporttool.upload.base.UploadTask;
import com.pelsavio.mobileutilities.common.supporttool.soapclient.LogTags;
import com.pelsavio.mobileutilities.common.supporttool.soapclient.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class SftpUploadTask extends UploadTask {
    /**
     * Every step shares these two fields; disconnect closes both and sets sftpChannel back to
     * null, while session keeps its reference.
     */
    private Session session;
    private ChannelSftp sftpChannel;
    /**
     * Request id for sendChangeDirectory; it starts at 1 and rises by one with each request
     * written.
     */
    private int commandSeq;
    private final int timeoutMillis = 30000;
    private final String logTag = LogTags.tagOf(SftpUploadTask.class);

    public SftpUploadTask() {
        commandSeq = 1;
    }

    // Channel data header followed by the SFTP request length and type.
    private void writeHeader(Buffer buf, byte command, int length) {
        buf.putByte((byte) 94);
        int recipient = -1;
        buf.putInt(recipient);
        int packetlen = length + 4;
        buf.putInt(packetlen);
        buf.putInt(length);
        buf.putByte(command);
    }

    private void sendChangeDirectory(String path) {
        Logger.log(logTag, "native cd to... " + path);
        Buffer buf = new Buffer(100);
        Packet p = new Packet(buf);
        p.reset();
        try {
            // The length counts the command byte, the 4-byte request id, and the 4-byte length
            // prefix that putString writes before the path bytes: /logs (5 bytes) gives 14, and
            // writeHeader's packetlen is then 18.
            writeHeader(buf, (byte) 17, path.getBytes().length + 1 + 4 + 4);
            buf.putInt(commandSeq++);
            buf.putString(path.getBytes());
            sftpChannel.getSession().write(p);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds an absolute remote path from folder, so the result does not depend on the current
     * directory: folder logs and file a.zip give /logs/a.zip. Any exception yields false, and the
     * stream is closed either way.
     */
    private boolean uploadFile(File localFile, String folder) {
        Logger.log(logTag, "uploadFile: /" + folder + "/" + localFile.getName());
        FileInputStream in = null;
        try {
            in = new FileInputStream(localFile);
            sftpChannel.put(in, "/" + folder + "/" + localFile.getName());
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return false;
    }


    /**
     * Returns true only after both the session and the sftp channel connect. If an exception is
     * thrown, session may already be set while sftpChannel is not, and disconnect handles that
     * state.
     */
    private boolean connect(String host, String user, String passwd, int port) {
        boolean success;
        try {
            if (sftpChannel != null) {
                Logger.log(logTag, "sftp is not null");
            }

            JSch jsch = new JSch();
            jsch.getSession(user, host, port);
            session = jsch.getSession(user, host, port);
            session.setTimeout(timeoutMillis);
            Logger.log(logTag, "Session created.");

            session.setPassword(passwd);

            java.util.Properties config = new java.util.Properties();
            config.put("StrictHostKeyChecking", "no");
            session.setConfig(config);
            session.connect();

            Logger.log(logTag, "Session connected.");

            Logger.log(logTag, "Opening Channel.");
            Channel channel = session.openChannel("sftp");
            channel.connect();
            sftpChannel = (ChannelSftp) channel;
            Logger.log(logTag, "Connected to SFTP server.");
            success = true;
        } catch (Exception ex) {
            ex.printStackTrace();
            success = false;
        }
        return success;
    }

    /**
     * Enters path; if cd throws SftpException, it creates path and tries cd once more.
     * createFolder returns true whether or not mkdir threw, so the result rests on the second cd:
     * a missing /logs is made and entered, giving true, but if mkdir cannot create it the second
     * cd fails too, giving false.
     */
    private boolean changeDirectory(String path) {
        boolean success = true;

        try {
            Logger.log(logTag, "cd to .." + path);
            sftpChannel.cd(path);

        } catch (SftpException e) {
            e.printStackTrace();
            if (createFolder(path)) {
                try {
                    sftpChannel.cd(path);
                    Logger.log(logTag, "after create then cd to ..");
                } catch (Exception e1) {
                    e1.printStackTrace();
                    success = false;
                }
            }else{
                success = false;
            }
        }

        return success;
    }

    /**
     * Disconnects the channel's session if the channel is connected, then closes the channel and
     * the session. Null fields are skipped and any exception is printed, so running this from
     * execute's finally after a failed connect does not throw.
     */
    private void disconnect() {
        Logger.log(logTag, "SFTP disconnect..");
        try {
            if (sftpChannel != null) {
                if (sftpChannel.isConnected()) {
                    sftpChannel.getSession().disconnect();
                }

                sftpChannel.disconnect();
                sftpChannel.exit();
            }

            if (session != null) {
                session.disconnect();
            }

            sftpChannel = null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Makes a single directory with mkdir; an exception is printed and not passed on.
     */
    private boolean createFolder(String folder) {
        try {
            Logger.log(logTag, "createFolder:" + folder);
            sftpChannel.mkdir(folder);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return true;
    }

    /**
     * The local file is deleted only after uploadFile returns true, and success is reported even
     * if that delete fails.
     */
    @Override
    public boolean execute() {
        boolean success;

        try
        {
            SftpTarget sftpTarget = getRequest().getSftpTarget();
            if (connect(sftpTarget.getHost(), sftpTarget.getUsername(), sftpTarget.getPassword(), sftpTarget.getPort())) {
                if(changeDirectory("/"+sftpTarget.getRemoteDir())){

                    File uploadFile = sftpTarget.getLocalFile();
                    // A null local file gives false after the connection is already open; the
                    // finally block still closes it.
                    if (uploadFile != null) {
                        if (uploadFile(uploadFile, sftpTarget.getRemoteDir())) {
                            Logger.log(logTag, "uploadFile successful.");
                            uploadFile.delete();
                            success = true;
                        } else {
                            Logger.log(logTag, "uploadFile failure.");
                            success = false;
                        }
                    } else {
                        success = false;
                    }
                }else{
                    success = false;
                }
            } else {
                success = false;
            }

        }catch (Exception ex){
            ex.printStackTrace();
            success = false;
        }

        finally {
            disconnect();
        }

        return success;
    }
}
