/*
 * Unpacks a backup archive into a working directory, checks it, and parses its CSV data files into
 * arrays of job, publish-job, settings and user beans that callers fetch through the getters.
 * read() drives the flow: it unzips through UtilityDAO, rejects any empty extracted file, and
 * reads the version from a version file, treating a missing one as the 1.0x format. It then
 * compares that version with the server's stored one, finds the four data files by name fragment,
 * and parses each with the encoding that fits the format. Each CSV parser deletes its file once
 * done, but XML files are only listed, and delete() removes them later. Any Exception inside
 * read() ends as ERROR_INVALID_FILE.
 */
package renverio.struts.util;

import au.com.bytecode.opencsv.CSVReader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import renverio.struts.bean.Basic_job;
import renverio.struts.bean.Publish_job;
import renverio.struts.bean.Settings;
import renverio.struts.bean.Users;
import renverio.struts.dao.SettingsDAO;
import renverio.struts.dao.UtilityDAO;

/*****************************************************************************
 * <pre>
 * バックアップファイル全体を読み込んで、各CSVファイルに変換する
 * </pre>
 *
 ****************************************************************************/

public class BackupFileReader {

    /**
     * Return codes of read(): only ERROR_SUCCESS or ERROR_INVALID_FILE is ever returned, with no
     * finer reason for a failure.
     */
    public static final int ERROR_SUCCESS = 0;
    public static final int ERROR_INVALID_FILE = 101;

    /****** メンバ変数 or メンバ変数の対となるgetter *******/
    // 配布ジョブCSVデータ
    private Basic_job[] basicJobs = new Basic_job[0];

    // 配布ジョブCSVデータ
    private Publish_job[] publishJobs = new Publish_job[0];

    // XMLファイルのフルパス
    private String[] xmlFileNames = new String[0];

    // 設定CSVデータ
    private Settings[] settings = new Settings[0];

    // ユーザCSVデータ
    private Users[] users = new Users[0];

    // 解凍したデータファイルを一時保管するディレクトリパス
    private String workRootDirName;

    //　バックアップファイル
    private File backupFile;

    /************ 共通定義 ************/
    // 1.0xのフォーマット時のバージョン値
    private static final String OLDTYPE_FORMAT_VERSION = "1.0x";

    // 1.0xのフォーマット時のデータファイル名の判別文字列
    private static final String V10x_FILE_BASIC_JOB = "basicjob";
    private static final String V10x_FILE_PUBLISH_JOB = "publishjob";
    private static final String V10x_FILE_SETTINGS = "settingfile";
    private static final String V10x_FILE_USERS = "userfile";

    /**
     * Map keys shared by both file-name sets, so read() looks up each data file the same way
     * whichever format the backup uses.
     */
    private static final String KEY_BASIC_JOB_FILE = "BASIC_JOB";
    private static final String KEY_PUBLISH_JOB_FILE = "PUBLISH_JOB";
    private static final String KEY_SETTINGS_FILE = "SETTING";
    private static final String KEY_USERS_FILE = "USER";

    // 1.0xのデータファイルを識別する文字列セット
    private static final String[][] V10x_CONTAIN_FILENAME_SET = {{KEY_BASIC_JOB_FILE, V10x_FILE_BASIC_JOB}, {KEY_PUBLISH_JOB_FILE, V10x_FILE_PUBLISH_JOB}, {KEY_SETTINGS_FILE, V10x_FILE_SETTINGS}, {KEY_USERS_FILE, V10x_FILE_USERS}};

    // データファイルを識別する文字列セット
    private static final String[][] CONTAIN_FILENAME_SET = {{KEY_BASIC_JOB_FILE, BackupFileWriter.FILE_BASIC_JOB}, {KEY_PUBLISH_JOB_FILE, BackupFileWriter.FILE_PUBLISH_JOB}, {KEY_SETTINGS_FILE, BackupFileWriter.FILE_SETTINGS}, {KEY_USERS_FILE, BackupFileWriter.FILE_USERS}};

    /********************************
      コンストラクタ
    ********************************/
    public BackupFileReader(File backupFile, String workRootDirName) {
        this.backupFile = backupFile;
        this.workRootDirName = workRootDirName;
    }

    /********************************
      メソッド
    ********************************/
    // --------------------------------
    /**
     * バックアップファイル全体を読み込んで、各CSVファイルに変換する
     *
     * @param なし
     * @return 正常終了:ERROR_SUCCESS, 異常終了：ERROR_INVALID_FILE
     */
    // --------------------------------
    public int read() {
        // Created outside the try because it serves both the version comparison and the operation
        // mode passed to readUsers.
        SettingsDAO settingsDAO = new SettingsDAO();

        try {
            // バックアップファイルを解凍
            UtilityDAO utilDAO = new UtilityDAO();
            // The returned names are joined to workRootDirName below, so they are taken as
            // relative to the working directory.
            String[] fileNames = utilDAO.unzipFile(this.backupFile, this.workRootDirName);

            List<String> fileNameList = new ArrayList<String>();
            // 空ファイルがないかチェック
            for (int i = 0; i < fileNames.length; i++) {
                String fullPathFileName = this.workRootDirName + "/" + fileNames[i];
                // ファイルサイズが0の場合エラーとする
                if (0L == new File(fullPathFileName).length()) {
                    return ERROR_INVALID_FILE;
                }

                fileNameList.add(fullPathFileName);
            }
            // From here on fileNames holds full paths, which the name checks in getFileVersion,
            // getDataFileMap and readXmlFiles rely on.
            fileNames = fileNameList.toArray(new String[0]);

            // ファイルバージョン取得
            String fileVersionStr = getFileVersion(fileNames);

            // 現バージョンと比較する
            String systemVersionStr = settingsDAO.retrieveSettingVal("SERVER", "VERSION");
            // Plain String ordering: a file version that sorts after the stored server version is
            // refused, while equal or lower ones pass. A null stored version throws here and ends
            // in the catch as ERROR_INVALID_FILE.
            if (fileVersionStr.compareTo(systemVersionStr) > 0) {
                return ERROR_INVALID_FILE;
            }

            // 解凍したファイルがその世代で想定しているファイルか検証
            // 1.0x時か、それ以降か判別
            boolean is1_0x = (fileVersionStr.equals(OLDTYPE_FORMAT_VERSION));
            // The format flag picks which file-name fragments count as data files; null means at
            // least one of the four kinds was not found.
            HashMap dataFileMap = getDataFileMap(fileNames, is1_0x);
            if (null == dataFileMap) {
                return ERROR_INVALID_FILE;
            }

            // 文字コード判定
            String encoding = "UTF-8";
            if (is1_0x) {
                // 1.0x backups are decoded as Shift_JIS; every later format uses UTF-8.
                encoding = "Shift_JIS";
            }

            // CSVデータ読み込み
            this.basicJobs = readBasicJobs(new File((String)dataFileMap.get(KEY_BASIC_JOB_FILE)), encoding);
            this.publishJobs = readPublishJobs(new File((String)dataFileMap.get(KEY_PUBLISH_JOB_FILE)), encoding);
            this.settings = readSettings(new File((String)dataFileMap.get(KEY_SETTINGS_FILE)), encoding);
            // readUsers returns null when the operation mode and the user file's header width
            // disagree.
            this.users = readUsers(settingsDAO.retrieveOpMode(), new File((String)dataFileMap.get(KEY_USERS_FILE)), encoding);
            // By this point basicJobs, publishJobs and settings have already been replaced and
            // their CSV files deleted, even though the result is a failure.
            if (null == this.users) {
                return ERROR_INVALID_FILE;
            }

            //　XMLファイル読み込み
            this.xmlFileNames = readXmlFiles(fileNames);

        } catch (Exception ex) {
            // Covers unzip failures, short CSV rows (index out of bounds), bad numbers and bad
            // dates alike. Fields assigned before the failure keep their new values.
            return ERROR_INVALID_FILE;
        }

        // 正常終了
        return ERROR_SUCCESS;
    }

    /********************************
      後処理
    ********************************/
    public void delete() {
        // For each XML path, deletes the file, then tries its parent directory. File.delete
        // removes a directory only when it is empty, so the directory goes once its last XML file
        // is gone. A path with no parent makes new File(null) throw, which the empty catch
        // absorbs, ending the loop.
        try {
            // 一時XMLデータファイルを削除
            for (int i = 0; i < this.xmlFileNames.length; i++) {
                File deleteTargetFile = new File(this.xmlFileNames[i]);
                deleteTargetFile.delete();
                File deleteTargetDir = new File(deleteTargetFile.getParent());
                deleteTargetDir.delete();
            }

        } catch (Exception ex) {
        }
    }

    /********************************
      getter
    ********************************/
    public Basic_job[] getBasicJobs() {
        // The getters hand out the field arrays themselves. Before a successful read() they hold
        // the empty initial arrays, and users can be null after an operation-mode mismatch.
        return this.basicJobs;
    }

    public Publish_job[] getPublishJobs() {
        return this.publishJobs;
    }

    public String[] getXmlFiles() {
        return this.xmlFileNames;
    }

    public Settings[] getSettings() {
        return this.settings;
    }

    public Users[] getUsers() {
        return this.users;
    }

    /********************************
      ファイルを走査し、ファイルバージョンを取得する
    ********************************/
    private String getFileVersion(String[] fileNames) throws Exception {

        // バージョンファイルがあるかチェック
        String versionFileName = null;
        // Takes the first path that contains the version file name after position 0, a position
        // the directory prefix added in read() provides.
        for (int i = 0; i < fileNames.length; i++) {
            if (0 < fileNames[i].indexOf(BackupFileWriter.FILE_VERSION)) {
                versionFileName = fileNames[i];
                break;
            }
        }

        // バージョンファイルがない場合は、1.0x時とみなす
        if (null == versionFileName) {
            // A backup without a version file is read as the 1.0x format, which also selects
            // Shift_JIS and the 1.0x file-name fragments in read().
            return OLDTYPE_FORMAT_VERSION;
        }

        // バージョンファイルがある場合は、その値を取得
        BufferedReader eStream = new BufferedReader(new FileReader(versionFileName));

        // 1行目をバージョン値として読み込む
        String version = eStream.readLine();

        // ファイルクローズ
        eStream.close();

        // Only the first line is used, exactly as read, with no trimming, so surrounding spaces
        // take part in the later String comparison.
        return version;
    }

    /********************************
      データを含むファイルのマップを返す
    ********************************/
    private HashMap getDataFileMap(String[] fileNames, boolean is1_0x) {

        // バージョンごとにファイル名の規約が違うので対応するセットを選択
        String[][] containFileNameSet = is1_0x ? V10x_CONTAIN_FILENAME_SET : CONTAIN_FILENAME_SET;

        // CONTAIN_FILENAME_SET分のHashMapを作成
        HashMap dataFileMap = new HashMap();

        // For each file, the first fragment found after position 0 decides its kind. A later file
        // of the same kind overwrites the earlier entry instead of adding one.
        for (int i = 0; i < fileNames.length; i++) {
            for (int j = 0; j < containFileNameSet.length; j++) {
                // テーブル情報による一致を優先チェック
                if (0 < fileNames[i].indexOf(containFileNameSet[j][1])) {
                    dataFileMap.put(containFileNameSet[j][0], fileNames[i]);
                    break;
                }
            }
        }

        // The size must equal the four entries of the chosen set. For example, an archive with
        // only job and settings files gives size 2 and returns null.
        if (containFileNameSet.length != dataFileMap.size()) {
            return null;
        }

        return dataFileMap;
    }

    /********************************
      CSVファイルを読み込み、配布ジョブの配列に変換して返す
    ********************************/
    private static Basic_job[] readBasicJobs(File dataFile, String encoding) throws Exception {

        // ストリームリーダに変換 文字コード指定
        CSVReader reader = new CSVReader(new InputStreamReader(new FileInputStream(dataFile), encoding));

        // １行目を飛ばす
        reader.readNext();

        // After the header row is skipped, each row must have at least 24 columns in the fixed
        // order read below. A shorter row throws and aborts read(), while extra columns are
        // ignored.
        String[] rowData;
        List<Basic_job> basicJobList = new ArrayList<Basic_job>();

        // CSVファイルを読み終わるまでループ
        while ((rowData = reader.readNext()) != null) {
            Basic_job basicJob = new Basic_job();
            int colNum = 0;
            basicJob.setBasic_job_id(Integer.parseInt(rowData[colNum++]));
            basicJob.setJob_name(rowData[colNum++]);
            basicJob.setJob_id(rowData[colNum++]);
            basicJob.setPublication_id(rowData[colNum++]);
            basicJob.setLoad_stacker(Integer.parseInt(rowData[colNum++]));
            basicJob.setEject_stacker(Integer.parseInt(rowData[colNum++]));
            basicJob.setJob_create_time(Integer.parseInt(rowData[colNum++]));
            basicJob.setDisk_type(Integer.parseInt(rowData[colNum++]));
            basicJob.setWrite_type(Integer.parseInt(rowData[colNum++]));
            basicJob.setTitle(rowData[colNum++]);
            basicJob.setFile_system(Integer.parseInt(rowData[colNum++]));
            basicJob.setJob_type(Integer.parseInt(rowData[colNum++]));
            basicJob.setWrite_confirmation(Integer.parseInt(rowData[colNum++]));
            basicJob.setWrite_speed(Integer.parseInt(rowData[colNum++]));
            basicJob.setWrite_data_size(rowData[colNum++]);
            // Parsed as BigInteger, so this column accepts values beyond int range, unlike the
            // Integer.parseInt columns around it.
            BigInteger bigInteger = new BigInteger(rowData[colNum++]);
            basicJob.setDisc_data_size(bigInteger);
            basicJob.setSpecific_data_size(Integer.parseInt(rowData[colNum++]));
            basicJob.setFinalize(Integer.parseInt(rowData[colNum++]));
            basicJob.setInk_dry_time(Integer.parseInt(rowData[colNum++]));
            basicJob.setPrint_mode(Integer.parseInt(rowData[colNum++]));
            basicJob.setFile_list_file_path(rowData[colNum++]);

            // The two delete flags come from the file, but the republishable flag and the spool
            // size below are not read and are set to fixed values for every imported job.
            basicJob.setFlg_delete_data(Integer.parseInt(rowData[colNum++]));
            basicJob.setFlg_delete(Integer.parseInt(rowData[colNum++]));

            // 再発行対象ジョブ （0:新規ジョブ,1:再発行ジョブ）
            basicJob.setFlg_republishable_job(0);

            // スプールサイズ ジョブ本体のスプールサイズ
            basicJob.setSpool_size(BigInteger.ZERO);

            // WF利用:配布者名　利用しない:配布ジョブ作成者ログイン名(users.login_name)
            basicJob.setPublisher_name(rowData[colNum++]);

            basicJobList.add(basicJob);
        }
        // Closed and deleted only when every row parses; an exception above skips both.
        reader.close();

        // 一時ファイルを削除
        dataFile.delete();

        // 配布ジョブ配列を返す
        return basicJobList.toArray(new Basic_job[0]);
    }

    /********************************
      CSVファイルを読み込み、配布ジョブの配列に変換して返す
    ********************************/
    private static Publish_job[] readPublishJobs(File dataFile, String encoding) throws Exception {

        // ストリームリーダに変換 文字コード指定
        CSVReader reader = new CSVReader(new InputStreamReader(new FileInputStream(dataFile), encoding));

        // １行目を飛ばす
        reader.readNext();

        String[] rowData;
        // One formatter serves every row in this call. It needs a millisecond fraction and a
        // numeric zone offset such as +0900, and a value that does not parse throws
        // ParseException.
        DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ");
        List<Publish_job> publishJobList = new ArrayList<Publish_job>();
        // CSVファイルを読み終わるまでループ
        while ((rowData = reader.readNext()) != null) {
            Publish_job publishJob = new Publish_job();
            int colNum = 0;
            publishJob.setPublish_job_id(Integer.parseInt(rowData[colNum++]));
            // The basic job and the publisher are stub objects carrying only their id from the
            // CSV.
            Basic_job basicJob = new Basic_job();
            basicJob.setBasic_job_id(Integer.parseInt(rowData[colNum++]));
            publishJob.setBasic_job(basicJob);
            Users user = new Users();
            user.setUser_id(Integer.parseInt(rowData[colNum++]));
            publishJob.setPublisher_id(user);
            publishJob.setCreate_time(simpleDateFormat.parse(rowData[colNum++]));
            // Optional column: an empty string leaves the field unset. colNum is advanced outside
            // the if so later columns stay aligned whether or not a value is present.
            if (!rowData[colNum].equals("")) {
                publishJob.setPublished_time(simpleDateFormat.parse(rowData[colNum]));
            }
            colNum++;
            publishJob.setUpdate_time(simpleDateFormat.parse(rowData[colNum++]));
            publishJob.setPublish_count(Integer.parseInt(rowData[colNum++]));
            publishJob.setPublish_type(Integer.parseInt(rowData[colNum++]));
            publishJob.setPublish_status(Integer.parseInt(rowData[colNum++]));
            publishJob.setStatus_factor(Integer.parseInt(rowData[colNum++]));
            publishJob.setPublish_result(Integer.parseInt(rowData[colNum++]));
            publishJob.setExt_result(Integer.parseInt(rowData[colNum++]));
            publishJob.setFlg_publish_ready(Integer.parseInt(rowData[colNum++]));
            publishJob.setPublish_success_count(Integer.parseInt(rowData[colNum++]));
            publishJob.setPublish_error_count(Integer.parseInt(rowData[colNum++]));
            publishJob.setPublish_out_count(Integer.parseInt(rowData[colNum++]));
            // The workflow columns 16 to 23 all follow the same pattern of an optional value with
            // the index advanced outside the if.
            if (!rowData[colNum].equals("")) {
                publishJob.setWf_requested_time(simpleDateFormat.parse(rowData[colNum]));
            }
            colNum++;

            if (!rowData[colNum].equals("")) {
                publishJob.setWf_result_time(simpleDateFormat.parse(rowData[colNum]));
            }
            colNum++;
            if (!rowData[colNum].equals("")) {
                publishJob.setWf_requested_reason(rowData[colNum]);
            }
            colNum++;
            if (!rowData[colNum].equals("")) {
                publishJob.setWf_denied_reason(rowData[colNum]);
            }
            colNum++;
            if (!rowData[colNum].equals("")) {
                publishJob.setWf_distribution(rowData[colNum]);
            }
            colNum++;
            if (!rowData[colNum].equals("")) {
                // Approver and proxy are stub users holding only the id, created only when the
                // column is non-empty.
                Users wfApproverId = new Users();
                wfApproverId.setUser_id(Integer.parseInt(rowData[colNum]));
                publishJob.setWf_approver_id(wfApproverId);
            }
            colNum++;
            if (!rowData[colNum].equals("")) {
                Users wf_proxy_id = new Users();
                wf_proxy_id.setUser_id(Integer.parseInt(rowData[colNum]));
                publishJob.setWf_proxy_id(wf_proxy_id);
            }
            colNum++;
            if (!rowData[colNum].equals("")) {
                publishJob.setWf_approved(Integer.parseInt(rowData[colNum]));
            }
            colNum++;
            // Columns 24 to 27 are required integers, so each row needs at least 28 columns.
            // Priority is not in the file and is fixed at 5.
            publishJob.setFlg_delete(Integer.parseInt(rowData[colNum++]));
            publishJob.setFlg_registered_list(Integer.parseInt(rowData[colNum++]));
            publishJob.setJob_operation(Integer.parseInt(rowData[colNum++]));
            publishJob.setProcess_time(Integer.parseInt(rowData[colNum++]));
            publishJob.setPriority(5);

            publishJobList.add(publishJob);
        }
        reader.close();

        // 一時ファイルを削除
        dataFile.delete();

        // 配布ジョブ配列を返す
        return publishJobList.toArray(new Publish_job[0]);
    }

    /********************************
      CSVファイルを読み込み、Settings配列にして返す
    ********************************/
    private static Settings[] readSettings(File dataFile, String encoding) throws Exception {

        // ストリームリーダに変換 文字コード指定
        CSVReader reader = new CSVReader(new InputStreamReader(new FileInputStream(dataFile), encoding));

        // １行目を飛ばす
        String[] rowData = reader.readNext();

        // Each data row supplies section, key and value from its first three columns; the header
        // row's content is discarded.
        List<Settings> settingsList = new ArrayList<Settings>();
        // 行を読み終わるまで繰り返す（データは前置き１行）
        while ((rowData = reader.readNext()) != null) {
            Settings settings = new Settings();
            int colNum = 0;
            settings.setSection_name(rowData[colNum++]);
            settings.setKey_name(rowData[colNum++]);
            settings.setValue(rowData[colNum++]);
            settingsList.add(settings);
        }
        reader.close();

        // 一時ファイルを削除
        dataFile.delete();

        return settingsList.toArray(new Settings[0]);
    }

    /********************************
      CSVファイルを読み込み、ユーザーの配列に変換して返す
    ********************************/
    private static Users[] readUsers(int opMode, File dataFile, String encoding) throws Exception {

        // ストリームリーダに変換 文字コード指定
        CSVReader reader = new CSVReader(new InputStreamReader(new FileInputStream(dataFile), encoding));

        // １行目を飛ばす
        String[] rowData = reader.readNext();

        // The header width decides compatibility: a mode above 4 needs more than 7 header fields.
        // For example, mode 5 with a 7-field header returns null, and read() reports
        // ERROR_INVALID_FILE. In mode 4 or below any header width is accepted.
        if (opMode > 4 && rowData.length <= 7) {
            // 動作モードとユーザファイルのフィールド数の組み合わせが不整合
            reader.close();
            dataFile.delete();
            return null;
        }

        List<Users> usersList = new ArrayList<Users>();
        int colNum = 0;

        // 行を読み終わるまで繰り返す（データは前置き１行）
        while ((rowData = reader.readNext()) != null) {
            Users users = new Users();
            colNum = 0;
            // Both layouts start with id, login name and password. A mode above 4 then expects AD
            // login, AD password, full name, email, authority and delete flag, 9 columns; a lower
            // mode skips the two AD columns, 7 columns.
            users.setUser_id(Integer.parseInt(rowData[colNum++]));
            users.setLogin_name(rowData[colNum++]);
            users.setPasswd(rowData[colNum++]);
            if (opMode > 4) {
                // 上位モード
                users.setAd_login_name(rowData[colNum++]);
                users.setAd_passwd(rowData[colNum++]);
                users.setFull_name(rowData[colNum++]);
                users.setEmail_address(rowData[colNum++]);

                // 権限が空の行は取り込まない
                if (!rowData[colNum].equals("") && null != rowData[colNum]) {
                    // A row whose authority column is empty is dropped entirely, along with its
                    // delete flag, without any error.
                    users.setAuthority(Integer.parseInt(rowData[colNum++]));
                    users.setFlg_delete(Integer.parseInt(rowData[colNum++]));
                    usersList.add(users);
                }
            } else {
                // 下位モード
                users.setFull_name(rowData[colNum++]);
                users.setEmail_address(rowData[colNum++]);

                // 権限が空の行は取り込まない
                if (!rowData[colNum].equals("") && null != rowData[colNum]) {
                    // Same rule as the upper-mode branch, one column earlier because the two AD
                    // fields are absent.
                    users.setAuthority(Integer.parseInt(rowData[colNum++]));
                    users.setFlg_delete(Integer.parseInt(rowData[colNum++]));
                    usersList.add(users);
                }
            }
        }
        reader.close();

        // 一時ファイルを削除
        dataFile.delete();

        // The result holds only rows that had an authority, so it can be shorter than the number
        // of data rows, or empty.
        return usersList.toArray(new Users[0]);
    }

    /********************************
      ファイル名を走査し、XMLファイルのパス配列として返す
    ********************************/
    private String[] readXmlFiles(String[] fileNames) {

        // 配列用のリストに変換
        List<String> xmlFileList = new ArrayList<String>();

        // XMLファイルを格納
        for (int i = 0; i < fileNames.length; i++) {
            // A plain substring test on the full path, directory part included, after position 0.
            // The extension itself is not checked.
            if (0 < fileNames[i].indexOf("xml")) {
                xmlFileList.add(fileNames[i]);
            }
        }

        // XMLファイルパス配列を返す
        return xmlFileList.toArray(new String[0]);
    }
}
