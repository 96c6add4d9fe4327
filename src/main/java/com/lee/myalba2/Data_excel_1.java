/*
 * Builds a workbook in the older .xls format with Apache POI and writes it to MyAlba2.xls in the
 * app's external files directory. xlsWiter adds a sheet of work records and xlsWiter2 a sheet of
 * payments. Each writes a header in row 0 and then one row per list item from row 1, writes the
 * whole workbook over the file, and closes the workbook and the stream. The workbook and the file
 * are fields fixed when the object is built.
 */
package com.lee.myalba2;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class Data_excel_1 {
	
	/**
	 * The target path is resolved when the object is built, from the context returned by
	 * MyApplication.ApplicationContext(); opening the stream later replaces any existing file at
	 * that path.
	 */
	Context context = MyApplication.ApplicationContext();
	File externalDir = context.getExternalFilesDir(null);
	File file = new File(externalDir, "MyAlba2.xls");
	//엑셀 파일을 작성하기 위해 HSSFWorkbook객체 생성
	HSSFWorkbook workbook = new HSSFWorkbook();
	
	
	/**
	 * Writes one sheet of work records: twelve header cells, then the values of each MoneyVo in
	 * the same column order. An empty list leaves only the header row.
	 */
	public void xlsWiter(List<MoneyVo> list) throws IOException {
		//도큐먼트에서 생성될 sheet 객체 
		HSSFSheet sheet = workbook.createSheet("알바내역");
		
		//헤더 
		HSSFRow row = sheet.createRow(0);		
		row.createCell(0).setCellValue("일자");
		row.createCell(1).setCellValue("이름");
		row.createCell(2).setCellValue("시급");
		row.createCell(3).setCellValue("출근");
		row.createCell(4).setCellValue("퇴근");
		row.createCell(5).setCellValue("업무시간");
		row.createCell(6).setCellValue("근무시간");
		row.createCell(7).setCellValue("공제시간");
		row.createCell(8).setCellValue("일한시간");
		row.createCell(9).setCellValue("초과근무");
		row.createCell(10).setCellValue("총시간");
		row.createCell(11).setCellValue("비고");
		
		HSSFCell cell;
		for(int i=0; i<list.size(); i++) {
			MoneyVo vo = list.get(i);
			row	= sheet.createRow(i+1);
			cell = row.createCell(0);
			cell.setCellValue(vo.getDate());
			cell = row.createCell(1);
			cell.setCellValue(vo.getPerson_name());
			cell = row.createCell(2);
			cell.setCellValue(vo.getHour_pay());
			cell = row.createCell(3);
			cell.setCellValue(vo.getStart_time());
			cell = row.createCell(4);
			cell.setCellValue(vo.getEnd_time());
			cell = row.createCell(5);
			cell.setCellValue(vo.getDuty_time());
			cell = row.createCell(6);
			cell.setCellValue(vo.getOon_time());
			cell = row.createCell(7);
			cell.setCellValue(vo.getM_time());
			cell = row.createCell(8);
			cell.setCellValue(vo.getOn_time());
			cell = row.createCell(9);
			cell.setCellValue(vo.getOver_time());
			cell = row.createCell(10);
			cell.setCellValue(vo.getTotal_time());
			cell = row.createCell(11);
			cell.setCellValue(vo.getNote());
		}
		
		FileOutputStream fos = null;
		
		try {
			// Failures are printed and passed on, so the caller can tell the file was not written.
			fos = new FileOutputStream(file);
			workbook.write(fos);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			// Close errors are only printed, so they never replace an exception thrown by the
			// write above.
			try {
				if(workbook != null){
					workbook.close();
				}
				if(fos != null){
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
	}

	/**
	 * Same write as xlsWiter, but with a five-column payment sheet of MoneyVo2 items. It targets
	 * the same file, so its output replaces whatever was there.
	 */
	public void xlsWiter2(List<MoneyVo2> list) throws IOException {
		//도큐먼트에서 생성될 sheet 객체 
		HSSFSheet sheet = workbook.createSheet("지급내역");
		
		//헤더 
		HSSFRow row = sheet.createRow(0);		
		row.createCell(0).setCellValue("지급일자");
		row.createCell(1).setCellValue("이름");
		row.createCell(2).setCellValue("기간");
		row.createCell(3).setCellValue("지급금액");
		row.createCell(4).setCellValue("비고");
		
		
		MoneyVo2 vo2;
		HSSFCell cell;
		for(int i=0; i<list.size(); i++) {
			vo2 = list.get(i);
			row	= sheet.createRow(i+1);
			cell = row.createCell(0);
			cell.setCellValue(vo2.getDate());
			cell = row.createCell(1);
			cell.setCellValue(vo2.getPerson_name());
			cell = row.createCell(2);
			cell.setCellValue(vo2.getS_date());
			cell = row.createCell(3);
			cell.setCellValue(vo2.getAmount());
			cell = row.createCell(4);
			cell.setCellValue(vo2.getNote());
		}
		
		FileOutputStream fos = null;
		
		try {
			fos = new FileOutputStream(file);
			workbook.write(fos);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if(workbook != null){
					workbook.close();
				}
				if(fos != null){
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		
	}
	


}
