package com.DraneRel.db.db_model;

/**
 * One saved student image row of DataBaseHelper: the row id, the student id and name, and
 * the raw image bytes.
 */
public class StudentImageModel {

    private int id;
    private String studentId;
    private String studentName;
    private byte[] studentImage;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public byte[] getStudentImage() {
        return studentImage;
    }

    public void setStudentImage(byte[] studentImage) {
        this.studentImage = studentImage;
    }
}
