/*
 * Stores teacher and student images as BLOB rows in a local SQLite database, with one table per
 * role, and reads them back as lists of models. SQLiteOpenHelper calls onCreate the first time the
 * database is opened and onUpgrade when DATABASE_VERSION rises. Every operation gets the database
 * through getWritableDatabase; the delete methods close it afterwards, and the next
 * getWritableDatabase call reopens it. Rows are keyed by an id column that SQLite assigns, and the
 * update and delete methods match it through the model's getId.
 */
package com.DraneRel.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import com.DraneRel.db.db_model.StudentImageModel;
import com.DraneRel.db.db_model.TeacherImageModel;

import java.util.ArrayList;

public class DataBaseHelper extends SQLiteOpenHelper {

    /**
     * Raising this above the version stored on the device makes SQLiteOpenHelper call onUpgrade,
     * which discards every saved row.
     */
    private static final int DATABASE_VERSION = 1;

    private static final String DATABASE_NAME = "imageDB";

    //Table name
    private static final String TABLE_STUDENT_IMAGE="TableStudentImage";
    private static final String TABLE_TEACHER_IMAGE="TableTeacherImage";

    //Common column names
    private static final String KEY_ID = "id";
    private static final String STUDENT_ID = "studentId";
    private static final String TEACHER_ID = "teacherId";
    private static final String TEACHER_NAME = "teacherName";
    private static final String STUDENT_NAME = "studentName";

    private static final String TEACHER_IMAGE = "teacherImage";
    private static final String STUDENT_IMAGE = "studentImage";

    /**
     * Used only by the two add methods, to show their toast after each insert.
     */
    private Context mContext;

    public DataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.mContext=context;
    }

    /**
     * Runs once, when the database file does not exist yet, and builds both tables. For students
     * the string becomes CREATE TABLE TableStudentImage(id INTEGER PRIMARY KEY,studentId TEXT,
     * studentName TEXT, studentImage BLOB ). Because id is INTEGER PRIMARY KEY, SQLite assigns it
     * on each insert that leaves it out, and the add methods rely on that.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_STUDENT_IMAGE_TABLE = "CREATE TABLE " + TABLE_STUDENT_IMAGE
                + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + STUDENT_ID + " TEXT"
                + ", " + STUDENT_NAME + " TEXT"
                + ", " + STUDENT_IMAGE + " BLOB "
                + ")";
        db.execSQL(CREATE_STUDENT_IMAGE_TABLE);

        String CREATE_TEACHER_IMAGE_TABLE = "CREATE TABLE " + TABLE_TEACHER_IMAGE
                + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + TEACHER_ID + " TEXT"
                + ", " + TEACHER_NAME + " TEXT"
                + ", " + TEACHER_IMAGE + " BLOB "
                + ")";
        db.execSQL(CREATE_TEACHER_IMAGE_TABLE);
    }

    /**
     * Drops both tables and rebuilds them empty, so every stored image is lost when the version
     * rises. The onCreate call must come after the drops, or CREATE TABLE would fail on the tables
     * that still exist.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // on upgrade drop older tables
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_STUDENT_IMAGE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TEACHER_IMAGE);

        // create new tables
        onCreate(db);
    }

    /**
     * Inserts one teacher row and then shows a toast. The model's id is not written and SQLite
     * picks a new one, so adding the same model twice gives two rows.
     */
    public void addTeacherImage(TeacherImageModel teacherImageModel) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(TEACHER_ID, teacherImageModel.getTeacherId());
        values.put(TEACHER_NAME, teacherImageModel.getTeacherName());
        values.put(TEACHER_IMAGE, teacherImageModel.getTeacherImage());
        db.insert(TABLE_TEACHER_IMAGE, null, values);
        Toast.makeText(mContext,"Image save for later.",Toast.LENGTH_LONG).show();
    }

    /**
     * Student counterpart of addTeacherImage: each call adds a new row with a fresh id, even for a
     * model that is already stored.
     */
    public void addStudentImage(StudentImageModel studentImageModel) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(STUDENT_ID, studentImageModel.getStudentId());
        values.put(STUDENT_NAME, studentImageModel.getStudentName());
        values.put(STUDENT_IMAGE, studentImageModel.getStudentImage());
        db.insert(TABLE_STUDENT_IMAGE, null, values);
        Toast.makeText(mContext,"Image save for later.",Toast.LENGTH_LONG).show();
    }

    /**
     * Reads every teacher row into a new list. An empty table gives an empty list, because
     * moveToFirst returns false and the loop never runs. The id column is read as text and then
     * parsed, so a stored 7 comes back as "7" and then as 7. The cursor is closed only after every
     * blob has been copied into its model.
     */
    public ArrayList<TeacherImageModel> getAllTeacherImage() {
        ArrayList<TeacherImageModel> teacherImageModels = new ArrayList<>();

        String selectQuery = "SELECT  * FROM " + TABLE_TEACHER_IMAGE;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                TeacherImageModel teacherImageModel = new TeacherImageModel();

                teacherImageModel.setId(Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_ID))));
                teacherImageModel.setTeacherId(cursor.getString(cursor.getColumnIndex(TEACHER_ID)));
                teacherImageModel.setTeacherName(cursor.getString(cursor.getColumnIndex(TEACHER_NAME)));
                byte[] image = cursor.getBlob(cursor.getColumnIndex(TEACHER_IMAGE));
                teacherImageModel.setTeacherImage(image);

                // adding to teacher List
                teacherImageModels.add(teacherImageModel);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return teacherImageModels;
    }

    /**
     * Student counterpart of getAllTeacherImage, with the same handling of an empty table and the
     * same parsing of id.
     */
    public ArrayList<StudentImageModel> getAllStudentImage() {
        ArrayList<StudentImageModel> studentImageModels = new ArrayList<>();

        String selectQuery = "SELECT  * FROM " + TABLE_STUDENT_IMAGE;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                StudentImageModel studentImageModel = new StudentImageModel();

                studentImageModel.setId(Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_ID))));
                studentImageModel.setStudentId(cursor.getString(cursor.getColumnIndex(STUDENT_ID)));
                studentImageModel.setStudentName(cursor.getString(cursor.getColumnIndex(STUDENT_NAME)));
                byte[] image = cursor.getBlob(cursor.getColumnIndex(STUDENT_IMAGE));
                studentImageModel.setStudentImage(image);

                // adding to student List
                studentImageModels.add(studentImageModel);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return studentImageModels;
    }

    /**
     * Overwrites the teacher id, name and image of the row whose id equals the model's getId.
     * Returns the number of rows changed: 1 when a row matches, 0 when no row has that id.
     */
    public int updateTeacherImage(TeacherImageModel teacherImageModel) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(TEACHER_ID, teacherImageModel.getTeacherId());
        values.put(TEACHER_NAME, teacherImageModel.getTeacherName());
        values.put(TEACHER_IMAGE, teacherImageModel.getTeacherImage());


        // updating row
        return db.update(TABLE_TEACHER_IMAGE, values, KEY_ID + " = ?",
                new String[] { String.valueOf(teacherImageModel.getId()) });
    }

    /**
     * Deletes the teacher row that matches the model's id, or nothing when no row matches, then
     * closes the database; the next getWritableDatabase call reopens it.
     */
    public void deleteSingleTeacherImage(TeacherImageModel teacherImageModel) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_TEACHER_IMAGE, KEY_ID + " = ?",
                new String[] { String.valueOf(teacherImageModel.getId()) });
        db.close();
    }

    /**
     * Same as deleteSingleTeacherImage, applied to the student table.
     */
    public void deleteSingleStudentImage(StudentImageModel studentImageModel) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_STUDENT_IMAGE, KEY_ID + " = ?",
                new String[] { String.valueOf(studentImageModel.getId()) });
        db.close();
    }

    /**
     * A null where clause removes every teacher row. The id column has no AUTOINCREMENT, so SQLite
     * may hand out the ids of deleted rows again once the table is empty.
     */
    public void deleteAllTeacherImage() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_TEACHER_IMAGE,null,null);
        db.close();
    }

    /**
     * Empties the student table in the same way and closes the database.
     */
    public void deleteAllStudentImage() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_STUDENT_IMAGE,null,null);
        db.close();
    }
}
