#!/usr/bin/env python3
"""Stand-in for the school's server (the real one can't be had): Python 3 standard library only.

Keeps its records in memory, seeded from school_data.json beside this file, and answers under /Api/
the endpoints that the app calls, with the JSON shapes its models and parsers read. Login checks
the id and password against the stored users. Image addresses in the records are written
"{root}images/NAME.png"; the server puts its own root there and answers /images/ with a plain
picture. Documents are kept as "images/NAME.png", relative to that root, which the app puts before them.

    python3 stubs/school_server.py [PORT]      (0 or nothing: a free port; the address is printed)
"""
import datetime
import email.policy
import json
import os
import struct
import sys
import zlib
from email.parser import BytesParser
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, "school_data.json"), encoding="utf-8") as f:
    DATA = json.load(f)

ROUTES = {}


def route(path):
    def register(handler):
        ROUTES[path] = handler
        return handler
    return register


def users_of(login_id):
    return [u for u in DATA["users"] if u["login_id"] == login_id]


@route("Login.php")
def login(f):
    users = [u for u in users_of(f.get("login_id")) if u["Password"] == f.get("Password")]
    if not users:
        return {"status": False, "msg": "Invalid login id or password"}
    first = users[0]
    return {"status": True, "msg": "Login successful", "user_type": first["user_type"],
            "user": [u["record"] for u in users], "Branch": DATA["branches"],
            "Rights_Status": first.get("Rights_Status", "0"), "Rights_Type": first.get("Rights_Type", "")}


@route("get_session.php")
def session(f):
    return {"status": "true", "msg": "Session", "Session": DATA["session"]}


@route("Teacher/Get_Teacher_Dashboard.php")
def teacher_dashboard(f):
    if teacher(f.get("Teacher_id")) is None:
        return {"status": False, "msg": "Teacher not found"}
    return {"status": True, "dashboard_data": DATA["dashboards"]["Teacher"]}


@route("Special_Rights/SP_Dashboard.php")
def sp_dashboard(f):
    labels = DATA["dashboards"].get(f.get("Rights_Type"))
    if labels is None:
        return {"status": False, "msg": "Unknown rights type"}
    return {"status": True, "Rights_Type": f.get("Rights_Type"), "dashboard_data": labels}


# ---- account and drawer jobs ----
import random  # noqa: E402  (the OTP)


def users_of_mobile(mobile, login_type=None):
    return [u for u in DATA["users"] if mobile and login_type in (None, u["user_type"])
            and mobile in (u["record"].get("Registered_Mobile_No"), u["record"].get("Registered_Mobile_NO"))]


@route("Generate_Forgot_Password.php")
def generate_otp(f):
    users = users_of_mobile(f.get("Mobile_Number"))
    if not users:
        return {"status": False, "msg": "Mobile number is not registered"}
    return {"status": True, "msg": "OTP sent to your mobile number", "login_type": users[0]["user_type"],
            "mobile_number": f["Mobile_Number"], "otp": "%04d" % random.randint(0, 9999)}


@route("Create_Password.php")
def create_password(f):
    users = users_of_mobile(f.get("Mobile_Number"), f.get("Login_Type"))
    if not users or not f.get("Password"):
        return {"status": False, "msg": "Password not changed"}
    for u in users:
        u["Password"] = f["Password"]
    return {"status": True, "msg": "Password changed successfully"}


@route("Create_Pin.php")
def create_pin(f):
    users = users_of_mobile(f.get("Mobile_Number"), f.get("Login_Type"))
    if not users or not f.get("User_Pin"):
        return {"status": False, "msg": "PIN not changed"}
    for u in users:
        u["record"]["User_Pin"] = f["User_Pin"]
    return {"status": True, "msg": "PIN changed successfully"}


@route("About.php")
def about_us(f):
    return {"status": True, "msg": "About us", "Aboutus": DATA["about_us"]}


@route("Contacts_Us.php")
def contact_us(f):
    return {"status": True, "msg": "Contact us", "Contact_Us": DATA["contact_us"]}


@route("Guideline.php")
def guidelines(f):
    items = [{"Topics": g["Topics"], "Details": g["Details"]} for g in DATA["guidelines"] if g["Type"] == f.get("Type")]
    return {"status": bool(items), "msg": "Guidelines" if items else "No guideline found", "All_Guideline": items}


@route("Report_An_Issue.php")
def issue_list(f):
    return {"status": True, "msg": "Issues", "All_Issues": DATA["issues"]}


@route("Feedback.php")
def feedback_list(f):
    return {"status": True, "msg": "Feedback", "All_Feedback": DATA["feedback_options"]}


@route("App_Feedback_Issue.php")
def report_issue(f):
    if not f.get("issues"):
        return {"status": False, "msg": "Select at least one issue"}
    DATA["issue_reports"].append(f)
    return {"status": True, "msg": "Issue reported successfully"}


@route("App_Feedback.php")
def send_feedback(f):
    if not f.get("Feedback") or not f.get("Body"):
        return {"status": False, "msg": "Feedback message and option are required"}
    DATA["app_feedback"].append(f)
    return {"status": True, "msg": "Thank you for your feedback"}


# ---- shared dashboard jobs ----


def matching(key, f, *fields):
    """The records under DATA[key] whose fields equal the posted ones; a posted "" or "0" means any."""
    return [r for r in DATA[key] if all(f.get(k, "") in ("", "0") or r.get(k, f[k]) == f[k] for k in fields)]


def listing(name, items):
    return {"status": bool(items), "msg": "Found" if items else "No records found", name: items}


def done(msg):
    return {"status": True, "msg": msg}


def today(fmt="%d %b %Y"):
    return datetime.date.today().strftime(fmt)


@route("Event.php")
def calendar_events(f):
    days = {}
    for e in DATA["events"]:
        if e["Date"].endswith("-" + f.get("Month_Name", "")):
            day = days.setdefault(e["Date"], {"Date": e["Date"], "Type": e["Type"], "DayEvent": []})
            day["DayEvent"].append({k: v for k, v in e.items() if k not in ("Date", "Type")})
    for day in days.values():
        day["Count"] = str(len(day["DayEvent"]))
    return listing("Event", list(days.values()))


@route("School_Achievements.php")
def achievements(f):
    return listing("Urls", DATA["achievements"])


@route("Notice_Board.php")
def notice_board(f):
    return listing("All_Notice", [n for n in matching("notices", f, "Branch_id", "Section_id", "Class_id")]
                   + [n for n in DATA["notices"] if n.get("type") == "ALL" or "0" in (n["Branch_id"], n["Class_id"], n["Section_id"])
                      and all(n[k] in ("0", f.get(k)) for k in ("Branch_id", "Class_id", "Section_id"))])


@route("Student/Get_All_Remark.php")
def student_remarks(f):
    return listing("All_Student_Remark", [dict(r, Student_id=r["Scholar_No"]) for r in matching("remarks", f, "Scholar_No")])


@route("Teacher/Get_All_Remark_Teacher.php")
def teacher_remarks(f):
    return listing("All_Teacher_Remark", matching("remarks", f, "Teacher_id"))


@route("Student/Add_Remark.php")
def add_remark(f):
    DATA["remarks"].append({"id": next_id(DATA["remarks"]), "Scholar_No": f["Scholar_No"], "Teacher_id": f["Teacher_id"],
                            "Subject": f["Subject"], "body": f["body"], "Date": today()})
    return done("Remark added")


@route("Student/Edit_Remark.php")
def edit_remark(f):
    for r in DATA["remarks"]:
        if r["id"] == f.get("Remark_id"):
            r.update(Subject=f["Subject"], body=f["body"], Date=today())
            return done("Remark updated")
    return {"status": False, "msg": "Remark not found"}


@route("Student/Delete_Remark.php")
def delete_remark(f):
    kept = [r for r in DATA["remarks"] if r["id"] != f.get("Remark_id")]
    if len(kept) == len(DATA["remarks"]):
        return {"status": False, "msg": "Remark not found"}
    DATA["remarks"] = kept
    return done("Remark deleted")


@route("Pre_Defined_Message_Leave.php")
def leave_templates(f):
    return listing("Leave_Body", DATA["leave_templates"])


LEAVE_FIELDS = ("From_Date", "To_Date", "Subject", "Message")


@route("Student/Student_Leave.php")
def student_leave(f):
    leave_id = str(max([int(l["Leave_id"]) for l in DATA["student_leaves"]] + [0]) + 1)
    DATA["student_leaves"].append(dict({k: f.get(k, "") for k in ("Student_id", "Teacher_id") + LEAVE_FIELDS},
                                       Leave_id=leave_id, Action=""))
    return done("Leave applied")


@route("Teacher/Teacher_Leave.php")
def teacher_leave(f):
    DATA["teacher_leaves"].append(dict({k: f.get(k, "") for k in ("Teacher_id",) + LEAVE_FIELDS}, Action=""))
    return done("Leave applied")


@route("Student/Get_All_Leave_Student.php")
def own_student_leaves(f):
    return listing("All_Leave_Student", matching("student_leaves", f, "Student_id"))


@route("Teacher/Get_All_Leave_Teacher.php")
def teacher_leaves(f):
    return listing("All_Leave_Teacher", matching("teacher_leaves", f, "Teacher_id"))


@route("Get_Subject.php")
def subjects(f):
    return listing("All_Subject", matching("subjects", f, "Branch_id", "Class_id", "Section_id"))


def with_names(notes):
    subjects = {s["id"]: s["Subject"] for s in DATA["subjects"]}
    return [dict(n, Subject=subjects.get(n["Subject_id"], ""), Teacher_Name=teacher_name(n["Teacher_id"])) for n in notes]


@route("Student/Get_All_Notes_Student.php")
def student_notes(f):
    return listing("All_Notes", with_names(matching("notes", f, "Class_id", "Subject_id")))


@route("Teacher/Get_All_Notes_Teacher.php")
def teacher_notes(f):
    return listing("All_Notes", with_names(matching("notes", f, "Class_id", "Subject_id", "Teacher_id")))


@route("Get_Home_Work.php")
def homework(f):
    return listing("All_Home_Work", matching("homework", f, "Branch_id", "Class_id", "Section_id", "Subject_id", "Date"))


# ---- student jobs ----


def student_of(stu_id):
    return next(u["record"] for u in DATA["users"] if u["record"].get("Stu_id") == stu_id)


def student_by_scholar_no(scholar_no):
    return next((r for r in all_students() if r["Scholar_No"] == scholar_no), None)


def of_student(key, stu_id):
    return [r for r in DATA[key] if r["Student_id"] == stu_id]


@route("Student/Single_Student_Attendance.php")
def single_student_attendance(f):
    month = f.get("Month_Name", "").replace("-", " ").lower()
    days = [{"Attendance_Date": r["Attendance_Date"], "Attendance_Status": r["Attendance_Status"]}
            for r in of_student("student_attendance", f.get("Student_id"))
            if r["Attendance_Date"][3:].lower() == month]
    return {"status": True, "msg": "Attendance", "Student_Attendance": days}


@route("Teacher/Teacher_To_Student_Message.php")
def student_messages(f):
    return {"status": True, "msg": "Messages", "All_Message": of_student("student_messages", f.get("Student_id"))}


STUDENT_IMAGES = ("Profile_Pic", "Student_Aadhar_Card", "Student_Father_Aadhar_Card", "Student_Mother_Aadhar_Card",
                  "Student_Birth_Certificate", "Family_Group_Photo")


@route("Special_Rights/SP_Edit_Student.php")
def edit_student(f):
    record = student_of(f.get("Student_id"))
    for key, value in f.items():
        if key in STUDENT_IMAGES:
            if value != "false":
                record[key] = ("{root}images/" if key == "Profile_Pic" else "images/") + value
        elif key in record and key != "Stu_id":
            record[key] = value
    return {"status": True, "msg": "Student updated successfully", "Student_Details": record}


def events_for(key, registrations, stu_id):
    chosen = [r[k] for r in of_student(registrations, stu_id) for k in ("Event_1", "Event_2", "Event_3") if k in r]
    return [dict(e, selected=e["SP_id"] in chosen) for e in DATA[key]]


def register(registrations, f, msg):
    record = {k: f.get(k, "0") for k in ("Student_id", "Event_1", "Event_2", "Event_3") if k in f}
    DATA[registrations] = [r for r in DATA[registrations] if r["Student_id"] != f.get("Student_id")] + [record]
    return {"status": True, "msg": msg}


@route("Student/Tournament_List.php")
def tournament_list(f):
    return {"status": True, "msg": "Tournaments",
            "Tournament_Events": events_for("tournaments", "tournament_registrations", f.get("Student_id"))}


@route("Student/Tournament_Registration.php")
def tournament_registration(f):
    return register("tournament_registrations", f, "Registered for the tournament")


@route("Student/Tournament_Registration_Update.php")
def tournament_registration_update(f):
    return register("tournament_registrations", f, "Tournament registration updated")


@route("Student/Sports_List.php")
def sports_list(f):
    return {"status": True, "msg": "Sport events",
            "Sport_Events": events_for("sports_list", "sport_registrations", f.get("Student_id"))}


@route("Student/Sports_Registration.php")
def sports_registration(f):
    return register("sport_registrations", f, "Registered for the sport events")


@route("Student/Sports_Registration_Update.php")
def sports_registration_update(f):
    return register("sport_registrations", f, "Sport registration updated")


@route("Student/Sport_card.php")
def sport_card(f):
    student = next(r for r in all_students() if r["Scholar_No"] in f.get("Student_id", []))
    return {"status": "true", "msg": "Sport card", "All_Student": {
        "Branch_id": student["Branch_id"], "Branch_Name": student["Branch_Name"], "Class_id": student["Class_id"],
        "Class_Name": student["Class_Name"], "Section_id": student["Section_id"], "Section_Name": student["Section_Name"],
        "Student_id": student["Scholar_No"], "Student_Name": student["Student_Name"], "Profile_Pic": student["Profile_Pic"],
        "SCHOOL_SPORTS": chosen_names("sport_registrations", student["Stu_id"], "sports_list", ("Event_1", "Event_2", "Event_3")),
        "TOURNAMENT": chosen_names("tournament_registrations", student["Stu_id"], "tournaments", ("Event_1",))}}


@route("Student/Get_All_Communication_Student.php")
def student_communications(f):
    return {"status": True, "msg": "Communications",
            "All_Communication_Student": of_student("communications", f.get("Student_id"))}


@route("Student/Communication_Student.php")
def send_student_communication(f):
    DATA["communications"].append(dict(
        {k: f.get(k, "") for k in ("Branch_id", "Class_id", "Section_id", "Student_id", "Teacher_id", "Title", "Message")},
        id=next_id(DATA["communications"]), Date=datetime.date.today().isoformat(), Action=""))
    return {"status": True, "msg": "Communication sent"}



# ---- teacher jobs: profile, attendance, homework, communications, students ----

def multipart_fields(body, kind):
    """Form parts of a multipart body: text parts as text, file parts as their file name."""
    msg = BytesParser(policy=email.policy.HTTP).parsebytes(
        b"Content-Type: " + kind.encode() + b"\r\n\r\n" + body)
    fields = {}
    for part in msg.iter_parts():
        name = part.get_param("name", header="content-disposition")
        filename = part.get_filename()
        fields[name] = filename if filename is not None else part.get_payload(decode=True).decode()
    return fields


def teacher(t_id):
    return next((u["record"] for u in DATA["users"] if u["record"].get("T_id") == t_id), None)


def teachers():
    return [u["record"] for u in DATA["users"] if u["user_type"] == "Teacher"]


def students(f):
    """Student records of the posted Branch_id, Class_id and Section_id."""
    return [r for r in all_students() if all(r[k] == f.get(k) for k in ("Branch_id", "Class_id", "Section_id"))]


def student_counts(r):
    days = marks(r["Stu_id"])
    absent = sum(1 for a in days if a in ("A", "L"))
    return {"Absent": str(absent), "Present": str(len(days) - absent), "Total": str(len(days))}


def next_id(records):
    return str(max([int(r["id"]) for r in records] + [0]) + 1)


@route("Teacher/Edit_Teacher_Profile.php")
def edit_teacher_profile(f):
    record = teacher(f.get("Teacher_id"))
    if record is None:
        return {"status": False, "msg": "Teacher not found"}
    for key, value in f.items():
        if key == "Teacher_id" or key in ("User_Pin", "Date_Of_Joining", "Date_Of_Resign") and not value:  # the editors post these ""
            continue
        if key in ("Profile_Picture", "X_Marksheet", "XII_Marksheet", "Aadhar_Card", "College_Degree", "Master_Degree",
                   "Specific_Degree", "Pancard", "Passport", "Driving_Licence", "Birth_Certificate", "Selery_Certficate"):
            if value != "false":
                record[key] = ("{root}" if key == "Profile_Picture" else "") + "images/teacher_%s_%s.png" % (record["T_id"], key)
        else:
            record[key] = value
    return {"status": True, "msg": "Profile updated successfully", "Teacher_Details": record}


@route("Student/All_Student.php")
def all_student(f):
    found = students(f)
    if not found:
        return {"status": False, "msg": "No student found"}
    sheet = []
    for r in found:
        sheet.append(dict(student_counts(r), Stu_id=r["Stu_id"], Roll_No=r["Roll_No"], Student_Name=r["Student_Name"],
                          Profile_Pic=r["Profile_Pic"], Attendance_Status=(marks(r["Stu_id"], f.get("date")) or ["P"])[0]))
    return {"status": True, "msg": "Student list", "Class_Name": found[0]["Class_Name"],
            "Section_Name": found[0]["Section_Name"], "All_Student": sheet}


@route("Student/Student_Attendance.php")
def student_attendance(f):
    save_marks(f.get("Attendance_Sheet", []), f.get("Date"))
    return {"status": True, "msg": "Attendance submitted successfully"}


@route("Teacher/All_Class_Teacher.php")
def all_class_teacher(f):
    me = f.get("Teacher_id")
    return {"status": True, "msg": "Class teachers", "Class_Teacher": [
        {"T_id": t["T_id"], "Teacher_Name": t["Teacher_Name"], "Class_Name": "%s-%s" % (t["Class_Name"], t["Section_Name"]),
         "Granted_Access": any(a["From_Teacher_id"] == me and a["To_Teacher_id"] == t["T_id"]
                               for a in DATA["attendance_access"])}
        for t in teachers() if t["T_id"] != me and t["Branch_id"] == f.get("Branch_id")]}


@route("Teacher/Get_All_Class_Assign_Teacher.php")
def assign_class_teacher(f):
    DATA["attendance_access"] = [a for a in DATA["attendance_access"]
                                 if not (a["From_Teacher_id"] == f.get("From_Teacher_id")
                                         and a["To_Teacher_id"] == f.get("To_Teacher_id"))]
    if f.get("Attendance_Access") == "Revoke":
        return {"status": True, "msg": "Revoke successful"}
    DATA["attendance_access"].append({k: f.get(k) for k in
                                      ("From_Teacher_id", "To_Teacher_id", "Branch_id", "Class_id", "Section_id")})
    return {"status": True, "msg": "Grant successful"}


@route("Special_Rights/SP_Class_Student.php")
def class_student_attendance(f):
    found = students(f)
    if not found:
        return {"status": False, "msg": "No student found"}
    return {"status": True, "msg": "Student list", "All_Student": [
        dict(student_counts(r), Scholar_No=r["Scholar_No"], Student_Name=r["Student_Name"],
             Student_Father_Name=r["Student_Father_Name"], Profile_Pic=r["Profile_Pic"]) for r in found]}


@route("Add_Home_work.php")
def add_homework(f):
    subject = next((s["Subject"] for s in DATA["subjects"] if s["id"] == f.get("Subject_id")), "")
    DATA["homework"].append({"id": next_id(DATA["homework"]), "Branch_id": f.get("Branch_id"),
                             "Class_id": f.get("Class_id"), "Section_id": f.get("Section_id"),
                             "Teacher_id": f.get("Teacher_id"), "Subject_id": f.get("Subject_id"), "Subject": subject,
                             "Home_Work": f.get("Message"), "Status": "1", "Date": f.get("Date")})
    return {"status": True, "msg": "Homework posted successfully"}


def own_homework(f):
    return next((h for h in DATA["homework"] if h["id"] == f.get("HW_id") and h["Teacher_id"] == f.get("Teacher_id")),
                None)


@route("Edit_Home_Work.php")
def edit_homework(f):
    homework = own_homework(f)
    if homework is None:
        return {"status": False, "msg": "Homework not found"}
    homework.update({"Subject_id": f.get("Subject_id"), "Home_Work": f.get("Message"), "Date": f.get("Date"),
                     "Subject": next((s["Subject"] for s in DATA["subjects"] if s["id"] == f.get("Subject_id")), "")})
    return {"status": True, "msg": "Homework updated successfully"}


@route("Delete_Home_Work.php")
def delete_homework(f):
    homework = own_homework(f)
    if homework is None:
        return {"status": False, "msg": "Homework not found"}
    DATA["homework"].remove(homework)
    return {"status": True, "msg": "Homework deleted successfully"}


@route("Teacher/Get_All_Action_Teacher_To_Student.php")
def teacher_student_communications(f):
    found = [dict(id=c["id"], Student_id=c["Student_id"], Title=c["Title"], Message=c["Message"], Action=c["Action"],
                  Date=c["Date"], Student_Name=(student_by_scholar_no(c["Student_id"]) or {}).get("Student_Name", ""))
             for c in DATA["communications"]
             if c["Teacher_id"] == f.get("Teacher_id") and c["Branch_id"] == f.get("Branch_id")]
    if not found:
        return {"status": False, "msg": "No communication found"}
    return {"status": True, "msg": "Communications", "All_Action_Teacher_Student": found}


def take_action(records, f):
    record = next((c for c in records if c["id"] == f.get("Action_id")), None)
    if record is None:
        return {"status": False, "msg": "Communication not found"}
    record["Action"] = f.get("Action")
    return {"status": True, "msg": "Reply sent successfully"}


@route("Teacher/Teacher_Action_Student_Communication.php")
def student_communication_action(f):
    return take_action(DATA["communications"], f)


@route("Teacher/Get_All_Communication_inbox_Teacher.php")
def teacher_inbox(f):
    found = [dict(id=c["id"], From_Teacher_id=c["From_Teacher_id"], Title=c["Title"], Message=c["Message"],
                  Action=c["Action"], Date=c["Date"], From_Teacher_Name=teacher(c["From_Teacher_id"])["Teacher_Name"])
             for c in DATA["teacher_communications"] if c["To_Teacher_id"] == f.get("Teacher_id")]
    if not found:
        return {"status": False, "msg": "No communication found"}
    return {"status": True, "msg": "Inbox", "All_Communication_Inbox_Teacher": found}


@route("Teacher/Teacher_Action_Teacher_Communication.php")
def teacher_communication_action(f):
    return take_action(DATA["teacher_communications"], f)


@route("Teacher/Get_All_Communication_Outbox_Teacher.php")
def teacher_outbox(f):
    found = [dict(To_Teacher_id=c["To_Teacher_id"], Title=c["Title"], Message=c["Message"], Action=c["Action"],
                  Date=c["Date"], To_Teacher_Name=teacher(c["To_Teacher_id"])["Teacher_Name"])
             for c in DATA["teacher_communications"] if c["From_Teacher_id"] == f.get("Teacher_id")]
    if not found:
        return {"status": False, "msg": "No communication found"}
    return {"status": True, "msg": "Outbox", "All_Communication_Teacher": found}


@route("Teacher/Communication_Teacher.php")
def new_teacher_communication(f):
    if teacher(f.get("To_Teacher_id")) is None:
        return {"status": False, "msg": "Teacher not found"}
    DATA["teacher_communications"].append(dict(
        {k: f.get(k) for k in ("Branch_id", "Class_id", "Section_id", "From_Teacher_id", "To_Teacher_id", "Title",
                               "Message")},
        id=next_id(DATA["teacher_communications"]), Action="", Date=datetime.date.today().strftime("%d %b %Y")))
    return {"status": True, "msg": "Communication sent successfully"}


@route("Special_Rights/SP_Get_Designation.php")
def designations(f):
    return {"status": True, "msg": "Designations", "All_Designation": DATA["designations"],
            "All_Category": DATA["categories"]}


@route("Teacher/All_Teacher.php")
def all_teacher(f):
    def matches(value, wanted):
        return not wanted or value in (wanted if isinstance(wanted, list) else [wanted])
    found = [{k: t[k] for k in ("T_id", "Teacher_Name", "Designation_Name", "Profile_Picture", "Registered_Mobile_NO")}
             for t in teachers() if t["T_id"] != f.get("Teacher_id") and matches(t["Branch_id"], f.get("Branch_id"))
             and matches(t["Designation_id"], f.get("Designation_id"))
             and matches(t["Teacher_Cate_id"], f.get("Category_id"))]
    if not found:
        return {"status": False, "msg": "No teacher found"}
    return {"status": True, "msg": "Teachers", "All_Teacher": found}


@route("Student/Class_Student.php")
def class_student(f):
    found = students(f)
    if not found:
        return {"status": False, "msg": "No student found"}
    return {"status": True, "msg": "Student list", "All_Student": [
        {k: r[k] for k in ("Stu_id", "Scholar_No", "Student_Name", "Student_Father_Name", "Student_Father_Mobile_No",
                           "Student_Mobile_No", "Registered_Mobile_No", "Profile_Pic")} for r in found]}


@route("Student/Get_Student_Details.php")
def student_details(f):
    found = student_by_scholar_no(f.get("Scholar_No"))
    if not found:
        return {"status": False, "msg": "Student not found"}
    return {"status": True, "msg": "Student details", "Student_Details": [found]}


@route("Special_Rights/SP_Get_Class.php")
def classes_of_branch(f):
    return {"status": True, "msg": "Classes", "All_Class": [
        {k: c[k] for k in ("Class_id", "Class_Name", "Section")} for c in DATA["classes"]
        if c["Branch_id"] == f.get("Branch_id")]}


@route("Get_Class.php")
def classes_for_attendance(f):
    """The attendance sheet's class filter: the classes of the teacher's branch, under "Class"."""
    return {"status": True, "msg": "Classes", "Class": classes_of_branch(f)["All_Class"]}


@route("Teacher/Teacher_To_Student_Pic.php")
def student_picture(f):
    found = student_by_scholar_no(f.get("Scholar_No"))
    if not found or not f.get("Images"):
        return {"status": False, "msg": "Student not found"}
    found["Profile_Pic"] = "{root}images/photo_%s.png" % found["Scholar_No"]
    return {"status": True, "msg": "Image uploaded successfully"}



# ---- teacher jobs: photos, messages, time-tables, notes, leave, sports, search ----
def all_students():
    return [u["record"] for u in DATA["users"] if u["user_type"] == "Student"]


def image(name):
    return "{root}images/%s" % name


@route("Special_Rights/SP_Teacher_Pic.php")
def teacher_pic(f):
    found = teacher(f.get("Teacher_id"))
    if found:
        found["Profile_Picture"] = image(f.get("Images"))
    return {"status": bool(found), "msg": "Picture uploaded" if found else "No such teacher"}


@route("Teacher/Sms_Permission.php")
def sms_permission(f):
    return {"status": "true", "msg": "Permission", "persmission": DATA["sms_permission"].get(f.get("Teacher_id"), "1")}


@route("Pre_Defined_Message.php")
def pre_defined_messages(f):
    return {"status": True, "msg": "Messages", "All_Pre_Defined_Message": DATA["pre_defined_messages"]}


def teacher_name(tid):
    return (teacher(tid) or {}).get("Teacher_Name", "")


@route("Teacher/Teacher_Message_To_Student.php")
def message_to_students(f):
    for to in f.get("Student_Message", []):
        DATA["student_messages"].append({"Student_id": to["Student_id"], "Title": f.get("Message_Receiver", ""),
                                         "Message": f.get("Message"), "Date": f.get("Date"),
                                         "Teacher_id": f.get("Teacher_id"), "Teacher_Name": teacher_name(f.get("Teacher_id"))})
    return {"status": True, "msg": "Message sent to %d student(s)" % len(f.get("Student_Message", []))}


@route("Teacher/Teacher_Message_To_Teacher.php")
def message_to_teachers(f):
    for to in f.get("Teacher_Message", []):
        DATA["teacher_messages"].append({"To_Teacher_id": to["To_Teacher_id"], "Message": f.get("Message"),
                                         "Date": f.get("Date"), "Teacher_id": f.get("Teacher_id"),
                                         "Teacher_Name": teacher_name(f.get("Teacher_id"))})
    return {"status": True, "msg": "Message sent to %d teacher(s)" % len(f.get("Teacher_Message", []))}


@route("Teacher/Get_Teacher_list.php")
def teacher_list(f):
    found = [{"T_id": t["T_id"], "Teacher_Name": t["Teacher_Name"]} for t in teachers() if t["Branch_id"] == f.get("Branch_id")]
    return {"status": "true" if found else "false", "msg": "%d teacher(s)" % len(found), "list": found}


@route("Add_Time_Table.php")
def add_time_table(f):
    DATA["time_tables"].append({k: f.get(k, "") for k in ("Teacher_id", "Type", "Branch_id", "Class_id", "Section_id", "Remark")}
                               | {"Images": image(f.get("Images"))})
    return {"status": "true", "msg": "Time Table uploaded"}


@route("Time_Table.php")
def time_table(f):
    keys = ("Teacher_id",) if f.get("Type") == "Teacher Time Table" else ("Branch_id", "Class_id", "Section_id")
    found = [t for t in DATA["time_tables"] if t["Type"] == f.get("Type") and all(t[k] == f.get(k) for k in keys)]
    if not found:
        return {"status": False, "msg": "Time Table not found"}
    return {"status": True, "msg": "Time Table", "Time_Table": {"Images": found[-1]["Images"]}}


@route("Teacher/Create_Notes.php")
def create_note(f):
    DATA["notes"].append({"Teacher_id": f.get("Teacher_id"), "Class_id": f.get("Class_id"), "Subject_id": f.get("Subject_id"),
                          "Description": f.get("Description"), "Images": image(f.get("Images"))})
    return {"status": True, "msg": "Note created"}


@route("Teacher/All_Leave_Student_To_Teacher.php")
def student_leaves(f):
    names = {s["Stu_id"]: s for s in all_students()}
    mine = [s["Stu_id"] for s in students(teacher(f.get("Teacher_id")) or {})]
    found = [{"Leave_id": l["Leave_id"], "Student_Name": names[l["Student_id"]]["Student_Name"],
              "Scholar_No": names[l["Student_id"]]["Scholar_No"], "Subject": l["Subject"], "Message": l["Message"],
              "From_Date": l["From_Date"], "To_Date": l["To_Date"], "Action": l["Action"]}
             for l in DATA["student_leaves"] if l["Teacher_id"] == f.get("Teacher_id") or l["Student_id"] in mine]
    if not found:
        return {"status": False, "msg": "No leave found"}
    return {"status": True, "msg": "Leaves", "All_Leave_Student": found}


@route("Teacher/Teacher_Action_Student_Leave.php")
def student_leave_action(f):
    found = [l for l in DATA["student_leaves"] if l["Leave_id"] == f.get("Action_id")]
    for l in found:
        l["Action"] = f.get("Action")
    return {"status": bool(found), "msg": "Leave %s" % f.get("Action") if found else "No such leave"}


@route("Global_Search.php")
def global_search(f):
    key = f.get("global_id", "").lower()
    branch = {b["B_id"]: b["Branch_Name"] for b in DATA["branches"]}
    found = [{k: s[k] for k in ("Scholar_No", "Student_Name", "Student_Father_Name", "Class_Name", "Profile_Pic")}
             | {"Branch_Name": branch[s["Branch_id"]]}
             for s in all_students() if s["Branch_id"] == f.get("Branch_id")
             and (key in s["Student_Name"].lower() or key == s["Scholar_No"].lower())]
    if not found:
        return {"status": False, "msg": "No student found"}
    return {"status": True, "msg": "Students", "All_Student": found}


@route("Teacher/Get_All_Sports_List.php")
def class_sport_events(f):
    found = [{"Event_Name": e["Event_Name"], "Last_Date": e["Last_Date"]} for e in DATA["sport_events"]
             if e["Branch_id"] == f.get("Branch_id") and f.get("Class_id") in e["Class_id"]
             and e["Event_Type"] == f.get("Event_Type") and e["Gender"] == f.get("Gender")]
    if not found:
        return {"status": False, "msg": "No event found"}
    return {"status": True, "msg": "Events", "All_Event": found}


def chosen(registrations, stu_id, key, slots):
    """The student's registrations under DATA[registrations], each slot as its id and its event name."""
    names = {e["SP_id"]: e["Event_Name"] for e in DATA[key]}
    return [{k: r.get(k, "0") for k in slots} | {"Event_Name_" + k[-1]: names.get(r.get(k), "") for k in slots}
            for r in of_student(registrations, stu_id)]


def chosen_names(registrations, stu_id, key, slots):
    """The student's registrations with each chosen slot as its event name (a slot left "0" is left out)."""
    return [{k: r["Event_Name_" + k[-1]] for k in slots if r[k] != "0"} for r in chosen(registrations, stu_id, key, slots)]


@route("Special_Rights/SP_Sports_View.php")  # students' chosen sports, also for sport rights
def chosen_sports_view(f):
    shown = []
    for s in all_students():
        if all(s[k] in f.get(k, []) for k in ("Branch_id", "Class_id", "Section_id")):
            sports = chosen_names("sport_registrations", s["Stu_id"], "sports_list", ("Event_1", "Event_2", "Event_3"))
            tours = chosen_names("tournament_registrations", s["Stu_id"], "tournaments", ("Event_1",))
            if sports or tours:
                shown.append({"Student_id": s["Scholar_No"], "Student_Name": s["Student_Name"], "Profile_Pic": s["Profile_Pic"],
                              "SCHOOL_SPORTS": sports, "TOURNAMENT": tours})
    return {"status": bool(shown), "msg": "Students" if shown else "No student has chosen a sport", "All_Student": shown}


@route("Special_Rights/Get_Category.php")
def sport_categories(f):
    return {"status": "true", "msg": "Categories", "list": DATA["sport_categories"]}


def branch_name(b_id):
    return next((b["Branch_Name"] for b in DATA["branches"] if b["B_id"] == b_id), "")


def result_details(r, e):
    s = student_of(r["Student_id"])
    return {"sports_result_id": r["sports_result_id"], "student_id": s["Stu_id"], "Father_Name": s["Student_Father_Name"],
            "event_id": e["SP_id"], "Event_Name": e["Event_Name"], "category": e["category"], "time_measure": e["time_measure"],
            "sport_type_value": r["Event_value"]} | {k: s[k] for k in (
        "Student_Name", "Scholar_No", "Gender", "Branch_id", "Branch_Name", "Class_id", "Class_Name", "Section_id",
        "Section_Name", "Profile_Pic", "Student_Mother_Mobile_No", "Student_Father_Mobile_No", "Registered_Mobile_No")}


@route("Special_Rights/Get_Event.php")
def result_events(f):
    found = [dict(e, Branch_Name=branch_name(e["Branch_Id"])) for e in DATA["result_events"]
             if (e["Branch_Id"], e["category"], e["Gender"]) == (f.get("branch_id"), f.get("category"), f.get("gender"))]
    key = "Event_list"
    if f.get("type") == "Result":
        key = "Result_list"
        found = [dict(e, student_details=[result_details(r, e) for r in DATA["sport_results"] if r["event_id"] == e["SP_id"]])
                 for e in found]
        found = [e for e in found if e["student_details"]]
    if not found:
        return {"status": "false", "msg": "No event found"}
    return {"status": "true", "msg": "Events", key: found}


@route("uneversal_search.php")
def universal_search(f):
    key = f.get("global_id", "").lower()
    found = []
    for s in all_students():
        if s["Branch_id"] == f.get("Branch_id") and (key in s["Student_Name"].lower() or key == s["Scholar_No"].lower()):
            running = [{"Event_id": e["SP_id"], "Event_Name": e["Event_Name"], "category": e["category"],
                        "sport_type": e["time_measure"], "sport_type_value": r["Event_value"], "Create_date": r["Create_date"],
                        "sports_result_id": r["sports_result_id"]}
                       for r in DATA["sport_results"] if r["Student_id"] == s["Stu_id"]
                       for e in DATA["result_events"] if e["SP_id"] == r["event_id"]]
            found.append({k: s[k] for k in ("Roll_No", "Stu_id", "Scholar_No", "Branch_id", "Branch_Name", "Class_id", "Class_Name",
                                            "Section_id", "Section_Name", "Student_Name", "Profile_Pic", "Student_Father_Name")}
                         | {"RunningSportsCount": str(len(running)), "AddedResult": "", "Running_Sports": running,
                            "SCHOOL_SPORTS": chosen("sport_registrations", s["Stu_id"], "sports_list", ("Event_1", "Event_2", "Event_3")),
                            "TOURNAMENT": chosen("tournament_registrations", s["Stu_id"], "tournaments", ("Event_1",))})
    if not found:
        return {"status": "false", "msg": "No student found"}
    return {"status": "true", "msg": "Students", "All_Student": found}


@route("Special_Rights/SP_Add_Sport_Result.php")
def add_sport_results(f):
    added = [r for r in f.get("Event_Result", []) if r.get("Event_value")]
    for r in added:
        DATA["sport_results"] = [s for s in DATA["sport_results"]
                                 if (s["event_id"], s["Student_id"]) != (f.get("event_id"), r["Student_id"])]
        DATA["sport_results"].append({"sports_result_id": str(max([int(s["sports_result_id"]) for s in DATA["sport_results"]] + [0]) + 1),
                                      "event_id": f.get("event_id"), "Student_id": r["Student_id"],
                                      "Event_value": r["Event_value"], "Create_date": today()})
    return {"status": "true" if added else "false",
            "msg": "Result added for %d student(s)" % len(added) if added else "No result to add"}


@route("Special_Rights/SP_Update_Event.php")
def update_sport_result(f):
    found = [r for r in DATA["sport_results"] if (r["event_id"], r["Student_id"]) == (f.get("Event_id"), f.get("Student_id"))]
    for r in found:
        r["Event_value"] = f.get("Event_value")
    return {"status": "true" if found else "false", "msg": "Result updated" if found else "No such result"}


# ---- special-rights and admin jobs ----

@route("Special_Rights/SP_Notice_Board.php")
def sp_notice_board(f):
    return {"status": True, "msg": "", "All_Notice": DATA["notices"]}


@route("Special_Rights/SP_Create_Notice.php")
def sp_create_notice(f):
    DATA["notices"].append({"Teacher_id": f["Teacher_id"], "Branch_id": f["Branch_id"], "Class_id": f["Class_id"],
                            "Section_id": f["Section_id"], "type": f["type"], "Title": f["Title"], "Notes": f["Notes"],
                            "Notes_Date": datetime.date.today().strftime("%d %b %Y"),
                            "Images": "{root}images/notice_%d.png" % (len(DATA["notices"]) + 1)})
    return {"status": True, "msg": "Notice published"}


def pick(record, keys):
    return {k: record.get(k, "") for k in keys}


def day(text):
    """Attendance days are sent as "5 Jul 2026" or "2026-07-05"; both are kept as "5 Jul 2026"."""
    for form in ("%Y-%m-%d", "%d %b %Y"):
        try:
            d = datetime.datetime.strptime(text, form)
            return "%d %s" % (d.day, d.strftime("%b %Y"))
        except ValueError:
            pass
    return text


def marks(student_id, on=None, book="attendance", key="Student_id"):
    return [a["Attendance_Status"] for a in DATA[book] if a[key] == student_id and (on is None or a["Date"] == on)]


def save_marks(sheet, on, book="attendance", key="Student_id"):
    for mark in sheet:
        DATA[book] = [a for a in DATA[book] if (a[key], a["Date"]) != (mark[key], on)]
        DATA[book].append({key: mark[key], "Date": on, "Attendance_Status": mark["Attendance_Status"]})


@route("Special_Rights/SP_Class_Attendance.php")
def sp_class_attendance(f):
    on, shown = day(f.get("Date", "")), []
    for c in (c for c in DATA["classes"] if c["Branch_id"] == f.get("Branch_id")):
        sections = []
        for s in c["Section"]:
            members = students({"Branch_id": c["Branch_id"], "Class_id": c["Class_id"], "Section_id": s["Section_id"]})
            got = [m for st in members for m in marks(st["Stu_id"], on)]
            sections.append({"Section_Name": s["Section_Name"], "Student": str(len(members)), "Present": str(got.count("P")),
                             "Absent": str(got.count("A")), "Sports": str(got.count("S"))})
        shown.append({"Class_Name": c["Class_Name"], "Section": sections})
    return {"status": bool(shown), "msg": "" if shown else "No class found", "All_Class_Attendance": shown}


def teacher_marks(t, on=None):
    return marks(t["T_id"], on, "teacher_attendance", "T_id")


@route("Special_Rights/SP_Branch_Teacher.php")
def sp_branch_teachers(f):
    on, shown = day(f.get("date", "")), []
    for t in (t for t in teachers() if t["Branch_id"] == f.get("Branch_id")):
        got, today = teacher_marks(t), teacher_marks(t, on)
        shown.append({"T_id": t["T_id"], "Teacher_Name": t["Teacher_Name"], "Absent": str(got.count("A")),
                      "Present": str(got.count("P")), "Total": str(len(got)), "Attendance_Status": today[-1] if today else "P"})
    return {"status": bool(shown), "msg": "" if shown else "No teacher found", "All_Teacher": shown}


@route("Special_Rights/SP_Teacher_Attendance.php")
def sp_save_teacher_attendance(f):
    save_marks([{"T_id": m["Teacher_id"], "Attendance_Status": m["Attendance_Status"]} for m in f["Attendance_Sheet"]],
               day(f["Date"]), "teacher_attendance", "T_id")
    return {"status": True, "msg": "Attendance saved"}


@route("Special_Rights/SP_Count_Teacher_Attendance.php")
def sp_teacher_attendance_counts(f):
    shown = []
    for t in teachers():
        got = teacher_marks(t)
        if (t["Branch_id"] in f.get("Branch_id", []) and t["Designation_id"] in f.get("Designation_id", [])
                and t["Teacher_Cate_id"] in f.get("Category_id", []) and set(got) & set(f.get("Status", []))):
            record = pick(t, ("T_id", "Branch_id", "Branch_Name", "Class_id", "Class_Name", "Section_id", "Section_Name",
                              "Teacher_Cate_id", "Category_Name", "Designation_id", "Gender", "Teacher_Name",
                              "Teacher_Father_Name", "Teacher_Mother_Name", "Registered_Mobile_NO", "Profile_Picture"))
            shown.append(dict(record, **{"Designation_Name ": t["Designation_Name"], "Absent": str(got.count("A")),
                                         "Present": str(got.count("P")), "Total": str(len(got))}))
    return {"status": bool(shown), "msg": "" if shown else "No teacher found", "All_Teacher": shown}


TEACHER_DETAILS = ("T_id", "Branch_id", "Branch_Name", "Class_id", "Class_Name", "Section_id", "Section_Name",
                   "Teacher_Cate_id", "Designation_id", "Designation_Name", "Gender", "Teacher_Name", "Teacher_Father_Name",
                   "Teacher_Mother_Name", "Registered_Mobile_NO", "Address", "User_Pin", "Date_Of_Joining", "Date_Of_Resign",
                   "Qualification", "Bank_Account", "IFSC_Code", "PF_NO", "Income_Tax_Return_No", "Profile_Picture",
                   "XII_Marksheet", "X_Marksheet", "College_Degree", "Master_Degree", "Specific_Degree", "Pancard", "Passport",
                   "Aadhar_Card", "Driving_Licence", "Birth_Certificate", "Selery_Certficate")


@route("Special_Rights/SP_Get_Teacher_Details.php")
def sp_teacher_details(f):
    for t in teachers():
        if t["T_id"] == f.get("Teacher_id"):
            return {"status": True, "msg": "", "Teacher_Details": dict(pick(t, TEACHER_DETAILS), **{"Category_Name ": t["Category_Name"]})}
    return {"status": False, "msg": "Teacher not found"}


def png(rgb=(96, 125, 139), size=64):
    row = b"\x00" + bytes(rgb) * size
    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", size, size, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(row * size)) + chunk(b"IEND", b""))


class Handler(BaseHTTPRequestHandler):
    def fields(self):
        url = urlparse(self.path)
        fields = {k: v[0] for k, v in parse_qs(url.query).items()}
        length = int(self.headers.get("Content-Length") or 0)
        body = self.rfile.read(length) if length else b""
        kind = self.headers.get("Content-Type", "")
        if body and "json" in kind:
            fields.update(json.loads(body))
        elif body and "urlencoded" in kind:
            fields.update({k: v[0] for k, v in parse_qs(body.decode()).items()})
        elif body and "multipart" in kind:
            fields.update(multipart_fields(body, kind))
        return url.path, fields

    def reply(self, code, body, kind="application/json"):
        self.send_response(code)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def handle_any(self):
        path, fields = self.fields()
        if path.startswith("/images/"):
            return self.reply(200, png(), "image/png")
        handler = ROUTES.get(path[len("/Api/"):]) if path.startswith("/Api/") else None
        if handler is None:
            return self.reply(404, json.dumps({"status": False, "msg": "No such endpoint"}).encode())
        root = "http://%s/" % self.headers.get("Host")
        self.reply(200, json.dumps(handler(fields)).replace("{root}", root).encode())

    do_GET = do_POST = handle_any


if __name__ == "__main__":
    server = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1]) if len(sys.argv) > 1 else 0), Handler)
    print("http://127.0.0.1:%d/Api/" % server.server_address[1], flush=True)
    server.serve_forever()
