-- Bundled database: build runs `sqlite3 target/assets/database.sqlite < src/main/sql/database.sql`.
-- Columns are read by index; keep their order. Food values per 100 g, activity values are METs.

CREATE TABLE profile (id INTEGER PRIMARY KEY, name TEXT, year INTEGER, w REAL, h REAL, gender TEXT,
    activities INTEGER, kg INTEGER, cm INTEGER, goal INTEGER, bmi REAL);
INSERT INTO profile VALUES (0, '', 1990, 70, 170, 'Male', 0, 0, 0, 0, 24.22);

CREATE TABLE category_en (id INTEGER PRIMARY KEY, cate_name TEXT);
INSERT INTO category_en VALUES (1, 'Fruits');
INSERT INTO category_en VALUES (2, 'Vegetables');
INSERT INTO category_en VALUES (3, 'Meat and Fish');
INSERT INTO category_en VALUES (4, 'Dairy and Eggs');
INSERT INTO category_en VALUES (5, 'Grains and Bread');

CREATE TABLE food_en (id INTEGER PRIMARY KEY, c_id INTEGER, name TEXT, kcal REAL, fat REAL,
    protein REAL, carb REAL);
INSERT INTO food_en VALUES (1, 1, 'Apple', 52, 0.17, 0.26, 13.81);
INSERT INTO food_en VALUES (2, 1, 'Banana', 89, 0.33, 1.09, 22.84);
INSERT INTO food_en VALUES (3, 1, 'Orange', 47, 0.12, 0.94, 11.75);
INSERT INTO food_en VALUES (4, 1, 'Strawberries', 32, 0.30, 0.67, 7.68);
INSERT INTO food_en VALUES (5, 1, 'Grapes', 69, 0.16, 0.72, 18.10);
INSERT INTO food_en VALUES (6, 2, 'Broccoli', 34, 0.37, 2.82, 6.64);
INSERT INTO food_en VALUES (7, 2, 'Carrot', 41, 0.24, 0.93, 9.58);
INSERT INTO food_en VALUES (8, 2, 'Tomato', 18, 0.20, 0.88, 3.89);
INSERT INTO food_en VALUES (9, 2, 'Spinach', 23, 0.39, 2.86, 3.63);
INSERT INTO food_en VALUES (10, 2, 'Potato, baked', 93, 0.13, 2.50, 21.15);
INSERT INTO food_en VALUES (11, 3, 'Chicken breast, roasted', 165, 3.57, 31.02, 0);
INSERT INTO food_en VALUES (12, 3, 'Ground beef 85% lean, cooked', 250, 15.00, 25.90, 0);
INSERT INTO food_en VALUES (13, 3, 'Salmon, cooked', 206, 12.35, 22.10, 0);
INSERT INTO food_en VALUES (14, 3, 'Tuna, canned in water', 116, 0.82, 25.51, 0);
INSERT INTO food_en VALUES (15, 3, 'Shrimp, cooked', 99, 0.28, 23.98, 0.20);
INSERT INTO food_en VALUES (16, 4, 'Whole milk', 61, 3.25, 3.15, 4.80);
INSERT INTO food_en VALUES (17, 4, 'Egg, boiled', 155, 10.61, 12.58, 1.12);
INSERT INTO food_en VALUES (18, 4, 'Cheddar cheese', 403, 33.14, 24.90, 1.28);
INSERT INTO food_en VALUES (19, 4, 'Plain yogurt, whole milk', 61, 3.25, 3.47, 4.66);
INSERT INTO food_en VALUES (20, 4, 'Butter', 717, 81.11, 0.85, 0.06);
INSERT INTO food_en VALUES (21, 5, 'White rice, cooked', 130, 0.28, 2.69, 28.17);
INSERT INTO food_en VALUES (22, 5, 'Spaghetti, cooked', 158, 0.93, 5.80, 30.86);
INSERT INTO food_en VALUES (23, 5, 'White bread', 266, 3.29, 7.64, 50.61);
INSERT INTO food_en VALUES (24, 5, 'Whole-wheat bread', 247, 3.42, 12.95, 41.29);
INSERT INTO food_en VALUES (25, 5, 'Oats, rolled', 389, 6.90, 16.89, 66.27);

CREATE TABLE action_cate (c_id INTEGER PRIMARY KEY, category_name TEXT);
INSERT INTO action_cate VALUES (1, 'Walking and Running');
INSERT INTO action_cate VALUES (2, 'Cycling');
INSERT INTO action_cate VALUES (3, 'Sports');
INSERT INTO action_cate VALUES (4, 'Gym and Fitness');

CREATE TABLE action (id INTEGER PRIMARY KEY, c_id INTEGER, mets REAL, name TEXT, description TEXT);
INSERT INTO action VALUES (1, 1, 2.8, 'Walking, slow', '2.0 mph, level surface');
INSERT INTO action VALUES (2, 1, 3.5, 'Walking, moderate', '2.8-3.2 mph, level surface');
INSERT INTO action VALUES (3, 1, 4.3, 'Walking, brisk', '3.5 mph, level surface');
INSERT INTO action VALUES (4, 1, 7.0, 'Jogging', 'general');
INSERT INTO action VALUES (5, 1, 9.8, 'Running, 6 mph', '10 min per mile');
INSERT INTO action VALUES (6, 1, 11.8, 'Running, 8 mph', '7.5 min per mile');
INSERT INTO action VALUES (7, 2, 4.0, 'Cycling, leisure', 'under 10 mph');
INSERT INTO action VALUES (8, 2, 8.0, 'Cycling, moderate', '12-13.9 mph');
INSERT INTO action VALUES (9, 2, 10.0, 'Cycling, vigorous', '14-15.9 mph');
INSERT INTO action VALUES (10, 2, 8.5, 'Mountain biking', 'general');
INSERT INTO action VALUES (11, 2, 7.0, 'Stationary bike', 'general');
INSERT INTO action VALUES (12, 3, 6.5, 'Basketball', 'general');
INSERT INTO action VALUES (13, 3, 7.0, 'Soccer', 'casual, general');
INSERT INTO action VALUES (14, 3, 7.3, 'Tennis', 'general');
INSERT INTO action VALUES (15, 3, 3.0, 'Volleyball', 'non-competitive');
INSERT INTO action VALUES (16, 3, 5.5, 'Badminton', 'social, general');
INSERT INTO action VALUES (17, 3, 4.8, 'Golf', 'general');
INSERT INTO action VALUES (18, 4, 7.3, 'Aerobics', 'general');
INSERT INTO action VALUES (19, 4, 3.5, 'Weight lifting', 'moderate effort');
INSERT INTO action VALUES (20, 4, 2.5, 'Yoga', 'Hatha');
INSERT INTO action VALUES (21, 4, 11.8, 'Rope jumping', 'moderate pace');
INSERT INTO action VALUES (22, 4, 5.8, 'Swimming laps', 'freestyle, light or moderate effort');
INSERT INTO action VALUES (23, 4, 8.0, 'Calisthenics', 'vigorous, push-ups, sit-ups');

CREATE TABLE add_food (id INTEGER PRIMARY KEY, id_food INTEGER, quantity REAL, name TEXT, c_id INTEGER,
    p REAL, c REAL, f REAL, cal REAL, meal INTEGER, note TEXT DEFAULT '', timestamp TEXT);

CREATE TABLE add_exercise (id INTEGER PRIMARY KEY, c_id INTEGER, minute INTEGER, name TEXT,
    id_exercise INTEGER, cal REAL, timestamp TEXT);

CREATE TABLE tb_weight (w REAL, timestamp TEXT, date TEXT, weight REAL, height TEXT, bmi REAL,
    bmidescription TEXT, kglb TEXT, cmin TEXT);

CREATE TABLE Reminder (id INTEGER PRIMARY KEY, day1 INTEGER, day2 INTEGER, day3 INTEGER, day4 INTEGER,
    day5 INTEGER, day6 INTEGER, day7 INTEGER, isOn INTEGER, hour INTEGER, minute INTEGER);
INSERT INTO Reminder VALUES (0, 0, 0, 0, 0, 0, 0, 0, 0, 8, 0);
INSERT INTO Reminder VALUES (1, 0, 0, 0, 0, 0, 0, 0, 0, 7, 0);
INSERT INTO Reminder VALUES (2, 0, 0, 0, 0, 0, 0, 0, 0, 13, 0);
INSERT INTO Reminder VALUES (3, 0, 0, 0, 0, 0, 0, 0, 0, 20, 0);
INSERT INTO Reminder VALUES (4, 0, 0, 0, 0, 0, 0, 0, 0, 23, 0);
