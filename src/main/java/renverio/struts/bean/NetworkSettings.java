/*
 * Carries one set of network settings as strings: MAC and IP address, the acquisition methods for
 * IP, DNS and host name, up to three DNS servers, the host name and domain registration details.
 * Each value is stored and returned unchanged. Nothing parses addresses, checks formats or links a
 * method field to the values it governs, so the caller must keep them consistent. Unlike
 * Maintenance, this class does not implement Serializable.
 */
package renverio.struts.bean;

public class NetworkSettings {
  private String mac;            //MACアドレス
  /**
   * Setting ipMethod does not clear or alter ipAdd, subnet or defGateway; each field changes only
   * through its own setter.
   */
  private String ipMethod;       //IPアドレス取得方式
  private String ipAdd;          //IPアドレス
  private String subnet;         //サブネットマスク
  private String defGateway;     //デフォルトゲートウェイ
  private String dnsMethod;      //DNS取得方式
  /**
   * With the accessors getDNS1 to getDNS3, the bean property names keep their capitals as DNS1 to
   * DNS3.
   */
  private String DNS1;           //DNS1
  private String DNS2;           //DNS2
  private String DNS3;           //DNS3
  private String hostMethod;     //ホスト名取得方式
  private String host;           //ホスト名
  private String domain;         //ドメイン所属方式
  private String register;       //登録先
  private String dirRegister;    //登録先ディレクトリ

  public String getMac() {
    return mac;
  }

  public void setMac(String mac) {
    this.mac=mac;
  }

  public String getIpMethod() {
    return ipMethod;
  }

  public void setIpMethod(String ipMethod) {
    this.ipMethod=ipMethod;
  }

  public String getIpAdd() {
    return ipAdd;
  }

  public void setIpAdd(String ipAdd) {
    this.ipAdd=ipAdd;
  }

  public String getSubnet() {
    return subnet;
  }

  public void setSubnet(String subnet) {
    this.subnet=subnet;
  }

  public String getDefGateway() {
    return defGateway;
  }

  public void setDefGateway(String defGateway) {
    this.defGateway=defGateway;
  }

  public String getDnsMethod() {
    return dnsMethod;
  }

  public void setDnsMethod(String dnsMethod) {
    this.dnsMethod=dnsMethod;
  }

  public String getDNS1() {
    return DNS1;
  }

  public void setDNS1(String DNS1) {
    this.DNS1=DNS1;
  }

  public String getDNS2() {
    return DNS2;
  }

  public void setDNS2(String DNS2) {
    this.DNS2=DNS2;
  }

  public String getDNS3() {
    return DNS3;
  }

  public void setDNS3(String DNS3) {
    this.DNS3=DNS3;
  }

  public String getHostMethod() {
    return hostMethod;
  }

  public void setHostMethod(String hostMethod) {
    this.hostMethod=hostMethod;
  }

  public String getHost() {
    return host;
  }

  public void setHost(String host) {
    this.host=host;
  }

  public String getDomain() {
    return domain;
  }

  public void setDomain(String domain) {
    this.domain=domain;
  }

  public String getRegister() {
    return register;
  }

  public void setRegister(String register) {
    this.register=register;
  }

  public String getDirRegister() {
    return dirRegister;
  }

  public void setDirRegister(String dirRegister) {
    this.dirRegister=dirRegister;
  }
}
