/*
 * Sends a plain-text UTF-8 mail using the EMAIL and NETWORK sections of the settings table. The
 * single-address overload wraps its arguments into one-element arrays and hands them to the array
 * overload. That overload reads both sections through one DB statement and can resolve the server
 * host names through the configured DNS servers. For the two POP-before-SMTP modes it first logs
 * in by POP3 (or APOP). It then connects by SMTP, runs AUTH PLAIN, LOGIN or DIGEST-MD5 by hand,
 * and sends only when the final reply is 235. A skipped send still returns SUCCESS (0); exceptions
 * outside the DNS lookups return ERROR (-1).
 */
package renverio.struts.JNI;

import com.sun.mail.smtp.DigestMD5;
import com.sun.mail.smtp.SMTPTransport;
import com.sun.mail.util.ASCIIUtility;
import com.sun.mail.util.BASE64EncoderStream;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeUtility;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;

import renverio.struts.dao.DBConnection;
import renverio.struts.resource.Constants;

/**
 * Has no state: every method is static, and each send opens its own DB connection and mail
 * session.
 */
public class MailJNI {
	private static final int SUCCESS = 0; //成功操作
	private static final int ERROR = -1; //失败操作
	
	/*
	 * 如果from、to或cc中有不合法的地址，不发送邮件，返回-1。
	 * 正常情况下，返回0或-1。
	 */

	/**
	 * 
	 * @param to 收件人地址
	 * @param toName 收件人姓名
	 * @param cc 抄送地址
	 * @param ccName 抄送名称
	 * @param subject_email 邮件主题
	 * @param msg_email 邮件内容
	 * @return 成功与否
	 */
	public static int sendMail(String to, String toName, String cc,
			String ccName, String subject_email, String msg_email) {
		// A null toName is not checked here; it passes through as a null name and ends as a bare
		// address in convertStringsToAddresses.
		if (to == null) { //地址为空，不发送邮件
			return SUCCESS;
		} 
		String[] toAddrs = new String[1];
		String[] toNames = new String[1];
		toAddrs[0] = to;
		toNames[0] = toName;
		
		String[] ccAddrs;
		String[] ccNames;
		// A null cc becomes empty arrays, which the array overload treats as no CC header; a null
		// ccName likewise yields a bare CC address.
		if (cc != null) { //抄送地址不为空
			ccAddrs = new String[1];
			ccNames = new String[1];
			ccAddrs[0] = cc;
			ccNames[0] = ccName;
		} else {
			ccAddrs = new String[0];
			ccNames = new String[0];
		}
		return sendMail(toAddrs, toNames, ccAddrs, ccNames, subject_email,
				msg_email);		
	}
	
	//支持多人抄送
	public static int sendMail(String[] to, String[] toName, String[] cc,
			String[] ccName, String subject_email, String msg_email) {
		// to/toName and cc/ccName are parallel arrays matched by index. A name array may be null
		// or shorter than its address array, and a missing name gives a bare address. Empty-string
		// addresses are skipped, and a null address element throws, which returns ERROR.
		if (null == to || 0 == to.length) { //收件人数组不能为空
			return SUCCESS;
		} 
		try { //出现异常时返回ERROR
			Connection conn=null;
			Statement stmt=null;
			try{
				// The connection is used only to read the two settings sections and is closed
				// before any network work; failing to open it returns ERROR at once.
				conn = new DBConnection().getConnection();
				stmt=conn.createStatement();
			}catch(Exception ex){
				ex.printStackTrace();				
				return ERROR;
			}
			
			//检查MAIL参数设置
			Hashtable mailSettingsTable=getMailSettingTable(stmt);
			//获取NETWORK参数
			Hashtable networkSettingsTable=getNetworkSettingTable(stmt);
			// Both queries run on this one statement, so both tables must be loaded before it is
			// closed.
			stmt.close();
			conn.close();
			
			// Every key read below must exist in the tables; a missing key gives null, the
			// cast-and-call throws, and the outer catch returns ERROR. An empty SMTP server or
			// sender address skips the send but reports SUCCESS.
			if(((String)mailSettingsTable.get("SMTP_SERVER_ADDRESS")).length()==0 || ((String)mailSettingsTable.get("SENDER_EMAIL_ADDRESS")).length()==0){
				return SUCCESS;
			}
			// The sender display name is MIME-encoded in UTF-8 so that non-ASCII names survive in
			// the From header; a null encoding lets MimeUtility choose between B and Q.
			InternetAddress addrFrom = new InternetAddress(((String)mailSettingsTable.get("SENDER_EMAIL_ADDRESS")), MimeUtility.encodeText((String)mailSettingsTable.get("SENDER_NAME"),"UTF-8",null));

			Properties props=new Properties();
			//使用properties中的参数							
			String localhostName=((String)networkSettingsTable.get("DOMAIN_NAME")).equals("")?((String)networkSettingsTable.get("HOST_NAME")):((String)networkSettingsTable.get("HOST_NAME"))+"."+((String)networkSettingsTable.get("DOMAIN_NAME"));
			// This name is used in the SMTP greeting. It is HOST_NAME alone when DOMAIN_NAME is
			// empty; otherwise HOST_NAME 'box' and DOMAIN_NAME 'lan' give 'box.lan'.
			props.put("mail.smtp.localhost", localhostName);
			props.put("mail.smtp.connectiontimeout", "30000"); //连接服务器时间为30s
			props.put("mail.smtp.timeout", "30000"); //连接服务器超时时间为30s
			
			// The mode code is compared against the Constants values below; a non-numeric setting
			// throws and returns ERROR.
			int mailAuth	=	Integer.parseInt(((String)mailSettingsTable.get("EMAIL_AUTHENTICATION")));
			String authUser	=	((String)mailSettingsTable.get("AUTHENTICATION_USER"));
			String authPass	=	((String)mailSettingsTable.get("AUTHENTICATION_PASSWORD"));
			props.put("mail.smtp.auth", false); //认证由下面的SMTP命令手动完成
			props.put("mail.pop3.connectiontimeout", "30000"); //连接服务器时间为30s	
			props.put("mail.pop3.timeout", "30000"); //连接服务器超时时间为30s	
			props.put("mail.pop3.apop.enable", (mailAuth==Constants.APOPB4SMTP)?"true":"false"); //是否使用APOP认证	
		
			// getInstance builds a new session rather than the shared default one, so these
			// properties apply only to this send.
			Session session = Session.getInstance(props,null);
			//如果设置了DNS服务器，通过DNS把服务器的主机名解析为IP地址
			String nameservers=new String("");
			Pattern pattern = Pattern.compile("(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})");
			
			for(int n=1;n<=3;n++){
				if(!((String)networkSettingsTable.get("DNS"+n)).equals("")){
					nameservers=nameservers+"dns://"+((String)networkSettingsTable.get("DNS"+n))+"/ ";
				}
			}
			// With no DNS configured, host names stay as they are, and the numeric check below
			// then stops the send unless one server is already numeric.
			if(!nameservers.equals("")){
				Hashtable env = new Hashtable();
				// Uses the JNDI DNS provider against the listed servers, retrying a timed-out
				// query at most twice.
				env.put("java.naming.factory.initial", "com.sun.jndi.dns.DnsContextFactory");
			    env.put("java.naming.provider.url",nameservers);
			    env.put("com.sun.jndi.dns.timeout.retries",  "2");
			    DirContext ictx = new InitialDirContext( env );
			    Attributes attrs;
			    try{
			    	// Only a non-numeric SMTP address is looked up. Its A record replaces the
			    	// configured name only when exactly one address comes back; otherwise the name
			    	// is kept. Lookup errors are printed and ignored.
			    	Matcher matcher=pattern.matcher(((String)mailSettingsTable.get("SMTP_SERVER_ADDRESS")));
			    	boolean b= matcher.matches();
			    	if(!b){
			    		//通过DNS查找是否有这个Hostname
			    		attrs = ictx.getAttributes( ((String)mailSettingsTable.get("SMTP_SERVER_ADDRESS")),new String[] { "A" }  );
			    		Attribute attr = attrs.get("A");
			    		if(attr.size()==1){
			    			mailSettingsTable.put("SMTP_SERVER_ADDRESS", attr.get(0).toString());
			    		}
			    	}	
			    }catch(Exception e){
			    	e.printStackTrace();
			    }
			    try{
			    	// Runs as a separate try so that a failed SMTP lookup does not stop the POP
			    	// lookup.
			    	Matcher matcher=pattern.matcher(((String)mailSettingsTable.get("POP_SERVER_ADDRESS")));
			    	boolean b= matcher.matches();
			    	if(!b){
			    		attrs = ictx.getAttributes( ((String)mailSettingsTable.get("POP_SERVER_ADDRESS")),new String[] { "A" }  );
			    		Attribute attr = attrs.get("A");
			    		if(attr.size()==1){
				    		mailSettingsTable.put("POP_SERVER_ADDRESS", attr.get(0).toString());
			    		}
			    	}	
			    }catch(Exception e){
			    	e.printStackTrace();
			    }
		    }
		    //SMTP_SERVER_ADDRESS和POP_SERVER_ADDRESS都不是IP地址时，不发送邮件
		    if((!pattern.matcher(((String)mailSettingsTable.get("SMTP_SERVER_ADDRESS"))).matches()) && (!pattern.matcher(((String)mailSettingsTable.get("POP_SERVER_ADDRESS"))).matches())){
		    	// Reached when neither server is numeric, for instance when a host returned
		    	// several A records or none; no mail goes out, yet SUCCESS is returned.
		    	return SUCCESS;
		    }
		    // Stays true for the plain SMTP modes, so only POP-before-SMTP and APOP-before-SMTP
		    // enter the POP phase below.
		    Boolean canSend=true; //使用POP_BEFORE_SMTP或SMTP_AFTER_POP需要先检查POP服务,然后断开连接,等个5s再重新
		    if(mailAuth==Constants.POPB4SMTP || mailAuth==Constants.APOPB4SMTP){
		    	//验证send前的POP服务
				InetSocketAddress endpoint=new InetSocketAddress(((String)mailSettingsTable.get("POP_SERVER_ADDRESS")),Integer.parseInt(((String)mailSettingsTable.get("POP_SERVER_PORT"))));
				// A raw socket reads the POP3 greeting only to check for an APOP timestamp, then
				// quits; the real login is done separately by the JavaMail store.
				Socket socket = new Socket();
				socket.connect(endpoint,30000);

				PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
				BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
				String r=in.readLine();
				// The timestamp is the first '<...>' span of the greeting. With no '<', challStart
				// is -1, and indexOf treats that as 0, so both ends must be checked.
				int challStart=r.indexOf('<');
				int challEnd=r.indexOf('>',challStart);
				// Check if APOP will work
				if(mailAuth==Constants.APOPB4SMTP && (challStart == -1 || challEnd == -1)){
					//To use APOP auth. with POP before SMTP, POP3 must provide time string in the banner during connection.
					canSend=false; //不能使用APOP
				}
				// Sends QUIT and reads its reply before closing, so the server ends the session
				// normally; the reply is discarded.
				out.println("quit"+"\r");
				r=in.readLine();
				socket.shutdownInput();
				socket.shutdownOutput();
				out.close();
				in.close();
				socket.close();
				//根据canSend的值决定是否继续
				if(canSend){
					// The JavaMail POP3 store performs the actual login, using APOP when
					// mail.pop3.apop.enable is true; a rejected login throws from connect and
					// returns ERROR.
					Store store = session.getStore("pop3");
					store.connect(((String)mailSettingsTable.get("POP_SERVER_ADDRESS")),Integer.parseInt(((String)mailSettingsTable.get("POP_SERVER_PORT"))),authUser,authPass);
					Folder folder = null;  
					folder = store.getFolder("INBOX");  
					if(folder==null){
						//认证失败
						canSend=false;  
					} 
					store.close();
					// The pause runs on the calling thread, so every POP-before-SMTP send takes at
					// least five seconds.
					Thread.sleep(5000);
				}
				
			}
			//canSend==false，就不发送邮件了
			try{
				// When canSend is false nothing is sent, but SUCCESS is still returned below.
				if(canSend){
					Message msg = new MimeMessage(session);
					msg.setFrom(addrFrom); // 发送人邮件地址
					// 设置邮件信息的收件人地址
					msg.setRecipients(Message.RecipientType.TO, convertStringsToAddresses(to, toName));
					if (null != cc && 0 < cc.length) {
						msg.addRecipients(Message.RecipientType.CC,	convertStringsToAddresses(cc,ccName));
					}	
					msg.setSentDate(new Date()); // 设置发出的日期
					 // 设置邮件信息的主题
					msg.setSubject(MimeUtility.encodeText(subject_email,"UTF-8",null));
					msg.setContent(msg_email, "text/plain; charset=UTF-8");
	
					// bos collects the Base64 text written through b64os and is read with
					// toString() after each flush.
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					
					// Setting the line length to Integer.MAX_VALUE keeps the Base64 output on one
					// line, because an SMTP AUTH argument must not contain line breaks.
					OutputStream b64os = new BASE64EncoderStream(bos, Integer.MAX_VALUE);
					

					// Starts at 235, the SMTP code for a successful login, so modes with no AUTH
					// branch below send straight away; each AUTH branch overwrites it with the
					// server's reply.
					int resp=235;
					SMTPTransport transport = (SMTPTransport)session.getTransport("smtp");
					// With null user and password and mail.smtp.auth false, the transport does not
					// log in itself; the raw commands below do it instead.
					transport.connect((String)mailSettingsTable.get("SMTP_SERVER_ADDRESS"), Integer.parseInt(((String)mailSettingsTable.get("SMTP_SERVER_PORT"))), null, null);	
					
					// One command carries base64(authzid NUL user NUL password), with the user
					// name used for both ids. For example, user 'u' and password 'p' encode the
					// bytes 'u\0u\0p'.
					if(mailAuth==Constants.SMTPAUTH_PLAIN){//PLAIN
						b64os.write(ASCIIUtility.getBytes(authUser)); //authorize Identity
						b64os.write((int)'\0');
						b64os.write(ASCIIUtility.getBytes(authUser));
						b64os.write((int)'\0');
						b64os.write(ASCIIUtility.getBytes(authPass));
						b64os.flush();
						resp= transport.simpleCommand("AUTH PLAIN "+bos.toString());
					}
					// Two-step exchange: each 334 prompt is answered with the Base64 user, then
					// the Base64 password. reset() stops the second answer from including the
					// first. Any non-334 reply ends the exchange, and resp keeps that code.
					if(mailAuth==Constants.SMTPAUTH_LOGIN){//LOGIN
						resp= transport.simpleCommand("AUTH LOGIN");
						if(resp == 334) {
							b64os.write(ASCIIUtility.getBytes(authUser));
							b64os.flush();
							resp=transport.simpleCommand(bos.toString());
							bos.reset();
						}
						if(resp == 334) {
							b64os.write(ASCIIUtility.getBytes(authPass));
							b64os.flush();
							resp=transport.simpleCommand(bos.toString());
							bos.reset();
						}
					}
					// DigestMD5 builds the answer to the server's 334 challenge from host, user
					// and password. If the next 334 carries a server response that authServer
					// accepts, an empty line completes the exchange.
					if(mailAuth==Constants.SMTPAUTH_DIGEST){//DIGEST-MD5
						DigestMD5 md5=new DigestMD5(null);
						resp= transport.simpleCommand("AUTH DIGEST-MD5");
						if(resp==334) {
							String cmd=new String(md5.authClient((String)mailSettingsTable.get("SMTP_SERVER_ADDRESS"),authUser,authPass,null,transport.getLastServerResponse()));
							resp=transport.simpleCommand(cmd);
							if(resp==334 && md5.authServer(transport.getLastServerResponse())) 
								resp=transport.simpleCommand("");

						}
					}
					

					// Any final code other than 235 closes the transport without sending, and
					// SUCCESS is still returned.
					if(resp==235){
						// Delivers to all TO and CC addresses in one SMTP transaction.
						transport.sendMessage(msg, msg.getAllRecipients());
					}
					transport.close();
				}
				return SUCCESS;
			}catch(Exception e){
				e.printStackTrace();
			}
			// Reached only after the inner try has thrown and printed its trace.
			return ERROR;
		} catch (Exception ex) {
			ex.printStackTrace();
			return ERROR; //返回错误
		}
	}
	/////////////////////////////////////////////////PRIVATE FUNCS///////////////////////////////////////////////////////////////////////
	//获取mail参数
	private static Hashtable getMailSettingTable(Statement stmt) throws Exception{
		// Maps each EMAIL row's key_name to its value. A repeated key_name keeps the last row
		// read, and a null value throws because Hashtable rejects nulls.
		String key=null;
		Hashtable<String,String> mailSettingsTable=new Hashtable<String,String>();
		//查找出所有EMAIL参数
		String lanQuery="SELECT * FROM settings WHERE section_name='EMAIL';";
		ResultSet resultSet=stmt.executeQuery(lanQuery);
		while(resultSet.next()){
			key=resultSet.getString("key_name");
			mailSettingsTable.put(key,resultSet.getString("value"));
		}
		resultSet.close();
		return mailSettingsTable;
	}
	//获取network参数
	private static Hashtable getNetworkSettingTable(Statement stmt) throws Exception{
		// Works like getMailSettingTable for the NETWORK section; sendMail reads HOST_NAME,
		// DOMAIN_NAME and DNS1 to DNS3 from it.
		String key=null;
		Hashtable<String,String> networkSettingsTable=new Hashtable<String,String>();
		//查找出所有NETWORK参数
		String lanQuery="SELECT * FROM settings WHERE section_name='NETWORK';";
		ResultSet resultSet=stmt.executeQuery(lanQuery);

		while(resultSet.next()){
			key=resultSet.getString("key_name");
			networkSettingsTable.put(key,resultSet.getString("value"));
		}
		resultSet.close();
		return networkSettingsTable;
	}

	//支持带名称地址的转换，邮件地址合法性检查
	private static InternetAddress[] convertStringsToAddresses(
			String[] addressNames, String[] displayNames ) throws Exception {
		// Keeps the input order, skips empty addresses (so the result can be shorter than
		// addressNames), and pairs names by index. A null, empty or missing name gives a bare
		// address; the one-argument constructor parses the string and throws on a malformed
		// address, and named addresses are encoded in UTF-8.
		ArrayList addressList = new ArrayList();
		String encodedName = null;
		InternetAddress address = null;
	
		for ( int i = 0; i < addressNames.length; i++ )
		{
			if ( !(addressNames[i].equals("")) ) {
				if ( null != displayNames )
					encodedName = ( i < displayNames.length  && !("".equals(displayNames[i])) ) ? displayNames[i] : null; 
				else
					encodedName = null;

				if ( null == encodedName )
				{
					address = new InternetAddress( addressNames[i] );
				}
				else
				{
					address = new InternetAddress( addressNames[i],
							encodedName, "UTF-8" );
				}
				addressList.add( address );
			}
		}
		return (InternetAddress[])
				addressList.toArray( new InternetAddress[0] );
	}
}
