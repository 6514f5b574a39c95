/*
 * Carries the status shown for one output device: its name, system mode, three stacker states, the
 * drive in use, an error count and an error mark, all as strings, plus a boolean job-suspend flag.
 * Only the suspend flag has a derived text form.
 */
package renverio.struts.bean;

public class SystemSettings {
  private String devName;     //出力装置名
  private String mode;        //システムモード
  private String stacker1;    //スタッカ1の状態
  private String stacker2;    //スタッカ2の状態
  private String stacker3;    //スタッカ3の状態
  /**
   * Defaults to false, so a new instance reports "0" from getJobSuspendStr until
   * setJobSuspend(true) is called.
   */
  private boolean jobSuspend;     //ジョブの保留
  private String driveUsed;   //使用中ドライブ
  /**
   * Kept as text; nothing here parses it as a number.
   */
  private String countErr;    //外部出力要求ファイルのエラー件数
  private String errorMark;   //エラーマーク

  public String getDevName() {
    return devName;
  }

  public void setDevName(String devName) {
    this.devName=devName;
  }

  public String getMode() {
    return mode;
  }

  public void setMode(String mode) {
    this.mode=mode;
  }

  public String getStacker1() {
    return stacker1;
  }

  public void setStacker1(String stacker1) {
    this.stacker1=stacker1;
  }

  public String getStacker2() {
    return stacker2;
  }

  public void setStacker2(String stacker2) {
    this.stacker2=stacker2;
  }

  public String getStacker3() {
    return stacker3;
  }

  public void setStacker3(String stacker3) {
    this.stacker3=stacker3;
  }

  public boolean getJobSuspend() {
    return jobSuspend;
  }

  /**
   * Maps the flag to text: true gives "1" and false gives "0", and no other result is possible
   * because a primitive boolean cannot be null.
   */
  public String getJobSuspendStr() {
    if(jobSuspend){
      return "1";
    }else{
      return "0";
    }
  }

  public void setJobSuspend(boolean jobSuspend) {
    this.jobSuspend=jobSuspend;
  }

  public String getDriveUsed() {
    return driveUsed;
  }

  public void setDriveUsed(String driveUsed) {
    this.driveUsed=driveUsed;
  }

  public String getCountErr() {
    return countErr;
  }

  public void setCountErr(String countErr) {
    this.countErr=countErr;
  }

  public String getErrorMark() {
    return errorMark;
  }

  public void setErrorMark(String errorMark) {
    this.errorMark=errorMark;
  }
}
