package vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.adapterreport.divider

class LineDividerObject{
    // do divider chỉ là 1 line nên không có data gì cả
    //Cần set class để check trong adapter mới thực hiện bindview đc
}
