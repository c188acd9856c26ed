package com.DraneRel.db.db_model;

/**
 * One saved teacher image row of DataBaseHelper: the row id, the teacher id and name, and
 * the raw image bytes.
 */
public class TeacherImageModel {

    private int id;
    private String teacherId;
    private String teacherName;
    private byte[] teacherImage;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public byte[] getTeacherImage() {
        return teacherImage;
    }

    public void setTeacherImage(byte[] teacherImage) {
        this.teacherImage = teacherImage;
    }
}
