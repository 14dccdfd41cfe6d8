/*
 * Shows a Swing window where the user picks a directory, then writes a Java source file that lists
 * the directory's entry names as a string array and declares one int constant per entry holding
 * its index. The select button puts the chosen path into the text field. The generate button reads
 * that field back, so a typed path also works. The output file is named PAK_ plus the upper-cased
 * folder name and is written to user.dir with a backslash separator.
 */
package com.ralmenix.apkTools;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.ImageObserver;
import java.awt.image.ImageProducer;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class MyJFrame_apktools extends JFrame implements ActionListener{

	private static final long serialVersionUID = 1L;
	JPanel pnlMain;
	JTextField txtfile1;
	JButton btnSelect1,btnGenerate;
	JFileChooser fc = new JFileChooser(".");
	String name,path,root;
	
	public MyJFrame_apktools(){
		super();
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		pnlMain = new JPanel();
		this.getContentPane().add(pnlMain);
		txtfile1 = new JTextField(40);		
		btnSelect1 = new JButton("选择图片目录");
		btnSelect1.addActionListener(this);
		btnGenerate = new JButton("开始生成文件");
		btnGenerate.addActionListener(this);
		pnlMain.add(txtfile1);		
		pnlMain.add(btnSelect1);
		pnlMain.add(btnGenerate);
	}
	Image img = new Image() {
		
		@Override
		public int getWidth(ImageObserver observer) {
			return 0;
		}
		
		@Override
		public ImageProducer getSource() {
			return null;
		}
		
		@Override
		public Object getProperty(String name, ImageObserver observer) {
			return null;
		}
		
		@Override
		public int getHeight(ImageObserver observer) {
			return 0;
		}
		
		@Override
		public Graphics getGraphics() {
			return null;
		}
	};
	@Override
	public void actionPerformed(ActionEvent e) {
		if(e.getSource() == btnSelect1){
			fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			int intRetVal = fc.showOpenDialog(this); // this是指本程序父窗口
			if (intRetVal == JFileChooser.APPROVE_OPTION)
			{
				txtfile1.setText(fc.getSelectedFile().getPath());//设置textfield.setText();
			}
			// writeFile recomputes name from the text field, so this value does not reach the
			// output.
			if (fc.getSelectedFile() != null) {
				name = fc.getSelectedFile().getName();//拿到文件夹名字
			}
		}
		if(e.getSource() == btnGenerate){
			// Only an empty field is rejected here; a path that is not a directory fails inside
			// writeFile, which returns false and shows no dialog.
			if("".equals(txtfile1.getText())){
				JOptionPane.showMessageDialog(pnlMain, "请选择图片路径!");
			}else{
				if(writeFile())
					JOptionPane.showMessageDialog(pnlMain, "文件已生成!");
			}
		}
	}
	/**
	 * Sorts in place in natural String order, which is case-sensitive, so the generated indices
	 * follow that order.
	 */
	void sortStr(String[] strings){
		System.out.print("before:");
		for(int i=0;i<strings.length;i++){
			System.out.print( strings[i]+",");
		}
		Arrays.sort(strings);
		System.out.println(":");
		System.out.print("after:");
		for(int i=0;i<strings.length;i++){
			System.out.print( strings[i]+",");
		}
	}
	private boolean writeFile(){
		root = System.getProperty("user.dir");
		path = (root+"\\");
		System.out.println("path"+path);
		name = new File(txtfile1.getText()).getName();//类名取自所列的文件夹
		String className = "PAK_"+name.toUpperCase();
		try {
			String readFile = txtfile1.getText();
			System.out.println("readFile"+readFile);
			File file = new File(readFile);
			System.out.println("path"+path);
			// list returns null for a non-directory or unreadable path; an empty directory gives
			// an empty FILESNAME and no constants.
			String[] fileNames = file.list();
			if(fileNames == null)
				throw new IOException("not a folder: "+readFile);
			sortStr(fileNames);//文件名有序输出
			String[] variables = new String[fileNames.length];
			FileWriter fw = new FileWriter(path+className+".java");
			StringBuffer sb = new StringBuffer();
			sb.append("package com.haopu.pak;\n");
			sb.append("public class "+className+" {\n");
			sb.append("\tpublic final static String[] FILESNAME = {");
			int i=0;
			
			// Only the first entry picks the prefix: a .png or .jpg extension in any case switches
			// it to IMG for every constant, so folder ui holding a.png and b.txt gives IMG_A = 0
			// and IMG_B = 1.
			for(String f:fileNames){
				// 第一个文件为图片时常量前缀改为IMG
				if(i!=0){
					sb.append(",");
				}else if(f.regionMatches(true, f.lastIndexOf("."), ".png", 0, 4)||
						f.regionMatches(true, f.lastIndexOf("."), ".JPG", 0, 4) ){
					name = "IMG";
				}
				sb.append("\""+f+"\"");
				// With no dot, lastIndexOf is -1 and the whole name is kept, so "bg.png" at index
				// 2 with prefix IMG gives "IMG_BG = 2".
				variables[i] =  name.toUpperCase()+"_"+
						f.toUpperCase().substring(0, f.lastIndexOf(".") < 0 ? f.length() : f.lastIndexOf("."))+" = "+i;
				i++;
			}
			sb.append("};\n");
			for(String v:variables){
				sb.append("\tpublic final static int "+v+";\n");
			}
			sb.append("}");
			// The finally block closes the writer even if write fails; that IOException still
			// reaches the outer catch, which returns false.
			try {
				fw.write(sb.toString());
			} finally {
				fw.close();
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	public static void main(String[] arg){
		JFrame f = new MyJFrame_apktools();
		f.setSize(640,480);
		f.setLocationRelativeTo(null);
		f.setVisible(true);
	}

}
